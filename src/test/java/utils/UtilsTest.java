package utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    @Test
    public void splitListsAndFindOriginalIndexAreInverses()
    {
        for (int n = 0; n <= 5; n++)
        {
            List<Integer> album = new ArrayList<Integer>();
            for (int i = 0; i < n; i++)
                album.add(i);
            List<Integer> top = new ArrayList<Integer>(), bottom = new ArrayList<Integer>();
            Utils.splitLists(album, top, bottom);
            assertEquals(n, top.size() + bottom.size());
            assertEquals((n + 1) / 2, top.size());
            // row position 0 is the leading spacer: position p shows row item p - 1
            List<List<Integer>> rows = Arrays.asList(top, bottom);
            for (int list = 0; list < 2; list++)
                for (int p = 1; p <= rows.get(list).size(); p++)
                    assertEquals(rows.get(list).get(p - 1), album.get(Utils.findOriginalIndex(list, p)));
        }
    }
}
