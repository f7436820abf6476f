/*
 * Resolves per-country values (store name, both store logos, release date string, price string and
 * legal document links) from a country code kept in preferences. init sends a geolocation request
 * through Volley and stores the returned code, storing "US" instead on any network or parsing
 * failure. The getters read the code back on every call. When it is absent or unmapped they fall
 * back to the "US" entry, and the legal links use a US/DEFAULT split instead. A dialog fragment
 * lets the code be set by hand or fetched again, and since init is asynchronous, lookups reflect
 * only the last stored value.
 */
package com.quanenia.thiefcompanionfree.localization;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanenia.thiefcompanionfree.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Log;
import utils.NetworkJsonRequest;
import utils.Preferences;

public class Localization
{
    /**
     * Endpoint of the geolocation request; init expects the JSON body to hold the code at d, then
     * os_GetGeoLocation, then s_countryCode.
     */
    public static final String URL = "https://geo.example/game/os_GetGeoLocation?$format=json";
    /**
     * Keyed first by "US" or "DEFAULT", then by two-letter language code; only en, fr, it, de and
     * es are filled, and the getters fall back to "en" for any other language.
     */
    public static Map<String, Map<String, String>> termsUrls;
    public static Map<String, Map<String, String>> privacyUrls;
    /**
     * Keyed by stored country code; codes missing from the store maps resolve to the "US" entry in
     * their getters. All these maps are public and mutable and are filled once by the static
     * block.
     */
    public static Map<String, Integer> storeLogos;
    public static Map<String, Integer> storeSmallLogos;
    public static Map<String, String> storeNames;
    public static Map<String, String> releaseDates;

    static
    {
        termsUrls = new HashMap<String, Map<String, String>>();
        termsUrls.put("US", new HashMap<String, String>());
        termsUrls.get("US").put("en", "http://na.publisher.example/us/documents/tnc");
        termsUrls.get("US").put("fr", "http://na.publisher.example/fr/documents/tnc");
        termsUrls.get("US").put("it", "http://na.publisher.example/us/documents/tnc");
        termsUrls.get("US").put("de", "http://na.publisher.example/de/documents/tnc");
        termsUrls.get("US").put("es", "http://na.publisher.example/us/documents/tnc");
        termsUrls.put("DEFAULT", new HashMap<String, String>());
        termsUrls.get("DEFAULT").put("en", "http://eu.publisher.example/en/documents/tnc");
        termsUrls.get("DEFAULT").put("fr", "http://eu.publisher.example/fr/documents/tnc");
        termsUrls.get("DEFAULT").put("it", "http://eu.publisher.example/en/documents/tnc");
        termsUrls.get("DEFAULT").put("de", "http://eu.publisher.example/de/documents/tnc");
        termsUrls.get("DEFAULT").put("es", "http://eu.publisher.example/en/documents/tnc");

        privacyUrls = new HashMap<String, Map<String, String>>();
        privacyUrls.put("US", new HashMap<String, String>());
        privacyUrls.get("US").put("en", "http://na.publisher.example/us/documents/privacy");
        privacyUrls.get("US").put("fr", "http://na.publisher.example/fr/documents/privacy");
        privacyUrls.get("US").put("it", "http://na.publisher.example/us/documents/privacy");
        privacyUrls.get("US").put("de", "http://na.publisher.example/de/documents/privacy");
        privacyUrls.get("US").put("es", "http://na.publisher.example/us/documents/privacy");
        privacyUrls.put("DEFAULT", new HashMap<String, String>());
        privacyUrls.get("DEFAULT").put("en", "http://eu.publisher.example/en/documents/privacy");
        privacyUrls.get("DEFAULT").put("fr", "http://eu.publisher.example/fr/documents/privacy");
        privacyUrls.get("DEFAULT").put("it", "http://eu.publisher.example/en/documents/privacy");
        privacyUrls.get("DEFAULT").put("de", "http://eu.publisher.example/de/documents/privacy");
        privacyUrls.get("DEFAULT").put("es", "http://eu.publisher.example/en/documents/privacy");

        storeLogos = new HashMap<String, Integer>();
        storeLogos.put("US", R.drawable.logo_gamestop);
        storeLogos.put("CA", R.drawable.logo_ebgames);
        storeLogos.put("AU", R.drawable.logo_ebgames);
        storeLogos.put("FR", R.drawable.logo_micromania);
        storeLogos.put("GB", R.drawable.logo_game);
        storeLogos.put("DE", R.drawable.logo_gamestop);
        storeLogos.put("ES", R.drawable.logo_gamestop);
        storeLogos.put("IT", R.drawable.logo_gamestop);
        storeLogos.put("IE", R.drawable.logo_gamestop);
        storeLogos.put("BE", R.drawable.logo_bol);
        storeLogos.put("NL", R.drawable.logo_bol);

        storeSmallLogos = new HashMap<String, Integer>();
        storeSmallLogos.put("US", R.drawable.logo_gamestop_small);
        storeSmallLogos.put("CA", R.drawable.logo_ebgames_small);
        storeSmallLogos.put("AU", R.drawable.logo_ebgames_small);
        storeSmallLogos.put("FR", R.drawable.logo_micromania_small);
        storeSmallLogos.put("GB", R.drawable.logo_game_small);
        storeSmallLogos.put("DE", R.drawable.logo_gamestop_small);
        storeSmallLogos.put("ES", R.drawable.logo_gamestop_small);
        storeSmallLogos.put("IT", R.drawable.logo_gamestop_small);
        storeSmallLogos.put("IE", R.drawable.logo_gamestop_small);
        storeSmallLogos.put("BE", R.drawable.logo_bol_small);
        storeSmallLogos.put("NL", R.drawable.logo_bol_small);

        storeNames = new HashMap<String, String>();
        storeNames.put("US", "GameStop");
        storeNames.put("CA", "EB Games");
        storeNames.put("AU", "EB Games");
        storeNames.put("FR", "Micromania");
        storeNames.put("GB", "Game");
        storeNames.put("DE", "GameStop");
        storeNames.put("ES", "GameStop");
        storeNames.put("IT", "GameStop");
        storeNames.put("IE", "GameStop");
        storeNames.put("BE", "Bol");
        storeNames.put("NL", "Bol");

        releaseDates = new HashMap<String, String>();
        releaseDates.put("US", "25");
        releaseDates.put("CA", "25");
        releaseDates.put("AU", "27");
        releaseDates.put("FR", "28");
        releaseDates.put("GB", "28");
        releaseDates.put("DE", "28");
        releaseDates.put("ES", "28");
        releaseDates.put("IT", "28");
        releaseDates.put("IE", "28");
        releaseDates.put("BE", "28");
        releaseDates.put("NL", "28");
        releaseDates.put("DEFAULT", "25");
    }


    public static String getReleaseDate( Context context )
    {
        // The code is null before anything has been stored; null and unmapped codes both end on
        // the "US" entry, so "AU" gives "27" while "DK" gives "25".
        String code = getCountryCode(context);
        String date = null;

        if (code != null)
            date = releaseDates.get(code);
        if (date == null)
            date = releaseDates.get("US");

        return date;
    }

    public static String getPreOrderUrl( Context context )
    {
        // The same for every country code, because it comes from string resources; only the
        // resource system's locale selection can vary it.
        return context.getString(R.string.preorder_link);
    }

    public static boolean isStoreNameGamestop( Context context )
    {
        // Compares the resolved store name with a fixed literal, ignoring case, so "CA" and "FR"
        // give false while "US", "DE" and any unmapped code give true.
        return "GAMESTOP".equalsIgnoreCase(getStoreName(context));
    }

    public static String getStoreName( Context context )
    {
        String code = getCountryCode(context);
        String name = null;

        if (code != null)
            name = storeNames.get(code);
        if (name == null)
            name = storeNames.get("US");

        return name;
    }

    public static int getStoreLogo( Context context )
    {
        String code = getCountryCode(context);
        Integer logo = null;

        if (code != null)
            logo = storeLogos.get(code);
        if (logo == null)
            logo = storeLogos.get("US");

        // The static block puts a "US" entry in the map, so unless the public map is altered the
        // fallback yields a non-null Integer to unbox.
        return logo;
    }

    public static int getStoreSmallLogo( Context context )
    {
        String code = getCountryCode(context);
        Integer logo = null;

        if (code != null)
            logo = storeSmallLogos.get(code);
        if (logo == null)
            logo = storeSmallLogos.get("US");

        return logo;
    }

    public static String getPrivacyUrl( Context context )
    {
        String code = getCountryCode(context);
        String url;
        // Only "US" selects the North American set; every other code, null included, selects
        // "DEFAULT". Example: code "FR" with device language "ja" finds no "ja" entry and returns
        // the DEFAULT "en" link.
        code = "US".equals(code) ? "US" : "DEFAULT";

        url = privacyUrls.get(code).get(Locale.getDefault().getLanguage());
        if (url == null)
            url = privacyUrls.get(code).get("en");
        return url;
    }

    public static String getTermsUrl( Context context )
    {
        String code = getCountryCode(context);
        String url;
        code = "US".equals(code) ? "US" : "DEFAULT";

        // Resolves the same way as getPrivacyUrl, but over termsUrls.
        url = termsUrls.get(code).get(Locale.getDefault().getLanguage());
        if (url == null)
            url = termsUrls.get(code).get("en");
        return url;
    }

    public static void init( final Context context )
    {
        // Asynchronous: init returns at once and the code is stored only when the response or
        // error arrives, so getters called in the meantime still see the previous value.
        getEidosLocale(context, new Listener()
        {
            @Override
            public void onResponse( JSONObject response )
            {
                try
                {
                    // A missing key or a wrong type throws JSONException, which stores "US" just
                    // as a network failure does.
                    JSONObject json = response.getJSONObject("d").getJSONObject("os_GetGeoLocation");
                    String countryCode = json.getString("s_countryCode");
                    setEidosCountryCode(context, countryCode);
                }
                catch (JSONException e)
                {
                    Log.e(getClass().getName(), e.getMessage(), e);
                    setEidosCountryCode(context, "US");
                }
            }

            @Override
            public void onError( VolleyError error )
            {
                Log.e(getClass().getName(), error.getMessage(), error);
                // Network, HTTP and timeout errors also store "US", replacing any code stored
                // earlier.
                setEidosCountryCode(context, "US");
            }
        });
    }

    public static String getCountryCode( Context context )
    {
        // Read fresh on every call, so a code stored by init or by the dialog takes effect on the
        // next getter call.
        return Preferences.getString(context, "eidos_locale");
    }

    /**
     * The device language decides the result. The stored code only separates "GB" and "AU" from
     * "US" for English: en+GB gives "GB", en+AU gives "AU", en+FR gives "US", and de gives "DE"
     * whatever the code.
     */
    public static String getLocale( Context context )
    {
        String code = Preferences.getString(context, "eidos_locale");

        // With nothing stored, "US" is assumed, so English resolves to "US".
        if (code == null)
            code = "US";

        String locale = Locale.getDefault().getLanguage();
        return "en".equals(locale) && "AU".equals(code) ? "AU"
                : "fr".equals(locale) ? "FR"
                : "de".equals(locale) ? "DE"
                : "es".equals(locale) ? "ES"
                : "it".equals(locale) ? "IT"
                : "en".equals(locale) ? ("GB".equals(code) ? "GB" : "US")
                : "US";
    }

    private static void getEidosLocale( Context context, Listener l )
    {
        // The app's one request queue, so repeated calls start no new worker threads.
        RequestQueue queue = NetworkJsonRequest.getRequestQueue(context);
        queue.add(new LocaleRequest(l));
    }

    public static String getLocalizedPriceString( Context context )
    {
        String[] eurozoneCountries = {"BE", "BG", "CZ", "DK", "DE", "EE", "IE", "EL", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE"};
        // Exact match on the stored code: "GB" gives the pound price; the seven listed euro
        // countries give the comma-decimal euro price. "AU" gives "$2.99", as does any code not
        // listed, including null and "DK".
        return "GB".equals(getCountryCode(context)) ? "\u00A31.99"
                : "AU".equals(getCountryCode(context)) ? "$2.99"
                : "BE".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "NL".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "IE".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "IT".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "ES".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "FR".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "DE".equals(getCountryCode(context)) ? "\u20AC2,69"
                : "$2.99";
    }

    static void setEidosCountryCode( Context context, String countryCode )
    {
        // Sole writer of the stored code, used by init and the dialog; being package-private, only
        // this package can set it.
        Preferences.setString(context, "eidos_locale", countryCode);
    }

    /**
     * Adapts Volley's separate success and error callbacks to this class's single Listener, so
     * init handles both outcomes in one object.
     */
    public static class LocaleRequest extends JsonObjectRequest
    {
        public LocaleRequest( final Localization.Listener l )
        {
            // The cast on null selects the JSONObject constructor overload, and the null body
            // means the GET carries no payload.
            super(Method.GET, Localization.URL, (JSONObject) null, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse( JSONObject response )
                {
                    l.onResponse(response);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse( VolleyError error )
                {
                    l.onError(error);
                }
            });
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError
        {
            // Replaces Volley's default header map with one custom header sent on every
            // geolocation request.
            Map<String, String> headers = new HashMap<String, String>(1);

            headers.put("OS-AuthTicketData", "YOUR_AUTH_TICKET");
            return headers;
        }
    }

    /**
     * The suppression covers the constructor that takes a listener. When the framework recreates
     * this fragment it uses the empty constructor, so listener is null afterwards and the click
     * handler skips the callback.
     */
    @SuppressLint("ValidFragment")
    public static class LanguageDialogFragment extends DialogFragment
    {
        OnEidosLocaleChangedListener listener;

        public LanguageDialogFragment()
        {
        }

        public LanguageDialogFragment( OnEidosLocaleChangedListener l )
        {
            this.listener = l;
        }

        @Override
        public Dialog onCreateDialog( Bundle savedInstanceState )
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The last entry is a label rather than a code; every other entry is stored as it
            // stands. Choosing "DK" stores a code with no store, logo or price mapping, so those
            // getters fall back to their US values.
            final String[] countries = {"AU", "BE", "CA", "FR", "DE", "IT", "ES", "GB", "US", "DK", "Geolocation service"};

            builder.setTitle("Country code")
                    .setItems(countries, new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int which )
                        {
                            // the last entry asks the geolocation service again
                            if (which < countries.length - 1)
                                setEidosCountryCode(getActivity(), countries[which]);
                            else
                                init(getActivity());
                            // Fires right after the choice. For the geolocation entry that is
                            // before the request answers, so a listener reading the code at once
                            // still sees the old value.
                            if (listener != null)
                                listener.onLocaleChanged();
                        }
                    });

            return builder.create();
        }

        public interface OnEidosLocaleChangedListener
        {
            public void onLocaleChanged();
        }
    }

    /**
     * Callback pair that init hands to getEidosLocale; LocaleRequest forwards Volley's success and
     * error results to it.
     */
    private interface Listener
    {
        void onResponse( JSONObject response );

        void onError( VolleyError error );
    }
}
