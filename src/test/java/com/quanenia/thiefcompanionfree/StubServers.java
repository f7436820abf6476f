package com.quanenia.thiefcompanionfree;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the replacements of the gone servers (stubs/servers/StubServers.java) in a JVM of their
 * own, once per JVM, and waits until 127.0.0.1:80 and :443 accept. Servers already listening
 * there are used as they are.
 */
public class StubServers
{
    private static final String KEY = "stubs.servers.process";

    public static synchronized void start()
    {
        // The process is kept in the system properties: every class loader's copy of this class
        // sees it, and it is never collected, so its standard input stays open until this JVM
        // ends, and the servers with it.
        if (System.getProperties().get(KEY) != null || accepts(80) && accepts(443))
            return;
        File project = new File(System.getProperty("user.dir"));
        File log = new File(project, "target/stubs/servers.log");
        try
        {
            Process servers = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    new File(project, "stubs/servers/StubServers.java").getPath(),
                    new File(project, "stubs/servers/data").getPath(),
                    new File(project, "target/stubs/server.p12").getPath())
                    .redirectErrorStream(true).redirectOutput(log).start();
            System.getProperties().put(KEY, servers);
            for (long end = System.currentTimeMillis() + 20000; !(accepts(80) && accepts(443)); Thread.sleep(100))
                if (System.currentTimeMillis() > end)
                    throw new IllegalStateException("The stub servers did not start, see " + log);
        }
        catch (IOException | InterruptedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static boolean accepts( int port )
    {
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
