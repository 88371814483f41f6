/*
 * Fetches a URL's text through a blocking stream read; no JSON is parsed here.
 */
package com.jalretor.bj.util;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {
    // Returns the body of a GET on url, with params as its query, or "" when the request fails.
    public String getJSONFromUrl(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                // The first pair gets '?' and the rest get '&', so params a=1 and b="x y" give
                // ?a=1&b=x+y. params must be non-null, and url must not already carry a query.
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new URL(url + query).openStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so every line, the last one included, ends in a
                // single '\n'.
                body.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            Log.e("JSONParser", "Error reading " + url, e);
            // Bad URLs, encoding errors and network errors all land here, so a caller cannot tell
            // a failure from an empty body.
            return "";
        }
        return body.toString();
    }
}
