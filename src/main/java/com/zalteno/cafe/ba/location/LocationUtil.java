/*
 * Looks up places whose names start with typed text. It builds a query URL from that text, fetches
 * it with OkHttp on the calling thread, and maps the JSON reply's "places" object to a PlaceResult
 * with Gson. The result goes to a FoundLocationListener. convertJsonToPlaceResult is public and
 * works on any JSON string that has a top-level "places" object.
 */
package com.zalteno.cafe.ba.location;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalteno.cafe.ba.location.model.PlaceResult;

import java.io.IOException;

public class LocationUtil {

    /**
     * Sent as the count parameter, which caps the autocomplete list at ten places.
     */
    private static final String MAX_SEARCH_RESULTS = "10";

    public static PlaceResult convertJsonToPlaceResult(String jsonString) {

        PlaceResult placeResult;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObj = (JsonObject) jsonParser.parse(jsonString);
            // When the reply has no "places" member this is null, Gson then returns null, and the
            // method returns null rather than an empty result.
            JsonObject placesObj = jsonObj.getAsJsonObject("places");
            Gson gson = new Gson();
            placeResult = gson.fromJson(placesObj, PlaceResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            placeResult = new PlaceResult(); // return PlaceResult with 0 results on exception
        }

        return placeResult;
    }


    /**
     * Builds the URL used to look up places by coordinates.
     */
    private static String buildPlaceSearchUrl(double latitude, double longitude) {
        return "http://where.yahooapis.com/v1/places.q('"
                + latitude + "," + longitude + "')?appid=" + YahooWeatherApiConfig.APP_ID
                    + "&format=json";
    }

    /**
     * Builds the URL used to search places whose name starts with the given text.
     */
    private static String buildPlaceSearchStartsWithUrl(String startWith) {
        String wordsAndSpaces = startWith.replaceAll("(?U)[^\\w ]+", ""); // keep only word characters, in any script, and spaces
        String escaped = wordsAndSpaces.replaceAll(" ", "%20"); // encode spaces

        // For "Novi Sad!" the query part becomes Novi%20Sad%2A, where %2A is an encoded asterisk
        // that matches names starting with the text.
        return "http://where.yahooapis.com/v1/places.q('"
                + escaped + "%2A');"
                    + "count=" + MAX_SEARCH_RESULTS
                        + "?appid=" + YahooWeatherApiConfig.APP_ID
                            + "&format=json";
    }

    public static void findLocationsAutocomplete(String startsWith, final FoundLocationListener locationListener) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(buildPlaceSearchStartsWithUrl(startsWith))
                .build();

        try {
            // execute() blocks until the reply arrives, so this method must not run on the Android
            // main thread.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String resStr = response.body().string();
                PlaceResult placeResult = LocationUtil.convertJsonToPlaceResult(resStr);

                // Skips the listener when "places" was missing and parsing returned null.
                if (placeResult != null) {
                    locationListener.onSuccessResult(placeResult);
                }
            } else {
                // The body is closed to release the connection; this case and an I/O error both
                // end without calling the listener.
                response.body().close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Receives the parsed places on the thread that called findLocationsAutocomplete.
     */
    public interface FoundLocationListener {
        void onSuccessResult(PlaceResult placeResult);
    }
}
