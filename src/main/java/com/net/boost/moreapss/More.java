/*
 * Builds the list of apps shown by MoreApps from the network in two stages: download fetches a
 * JSON array of entries, each giving an id and an app value, and then updateApps and downloadItem
 * fetch each entry's page one at a time and fill in its name, image URL and description with
 * Jsoup. All state is static: the list apps, the cursor index, the request queue and ACT. ACT must
 * be the MoreApps activity, because the final step casts it to call updateRecycler.
 */
package com.net.boost.moreapss;

import android.app.Activity;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class More {

    public static final String JSON_URL =  "http://api.appwall.example/appwall/appwall_1.json";
    /**
     * The folder sits under external storage; initDir creates it along with any missing parents.
     */
    public  static final String JSON_DIR = android.os.Environment.getExternalStorageDirectory()
            + "/more_apps";
    public static final String JSON_FILE = JSON_DIR + File.separator + "moreapps.json";
    public static final String WEB       = JSON_DIR + File.separator + "web.html";
    public static Activity ACT;
    static ArrayList<App> apps = new ArrayList<App>();
    /**
     * Position of the next entry whose page is to be fetched; entries below it are complete.
     */
    static int index = 0;
    static RequestQueue mRequestQueue;

    public static void initDir() {
        File dir = new File(JSON_DIR);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

    }

    /**
     * Resets the list and cursor. The first call creates the one request queue that every fetch
     * uses, and ACT must be set before it; a later call cancels the requests of an earlier chain
     * that is still running.
     */
    public static void getApps() {
        if (mRequestQueue == null) {
            // The queue is created once, on the first call, with HurlStack as its HTTP transport.
            mRequestQueue = Volley.newRequestQueue(ACT, new HurlStack());
        } else {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        index = 0;
        apps.clear();
        download(JSON_URL);
    }

    public static void download(String url) {
        Response.Listener<byte[]> listener = new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (response != null) {
                    try {
                        // Every element must be an object with "id" and "app" keys; a missing key
                        // throws, is caught below and skips updateApps, so this fetch never
                        // reaches the recycler.
                        JSONArray json = new JSONArray(new String(response, "UTF-8"));
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject obj = json.getJSONObject(i);
                            App app = new App(obj.get("id").toString(), obj.get("app").toString(), "", "");
                            apps.add(app);
                        }
                        // notify update list
                        updateApps();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed list fetch is only logged, so the progress bar in MoreApps stays and no
                // list is shown.
                error.printStackTrace();
            }
        };

        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                url, listener, errorListener, null);

        mRequestQueue.add(request);

    }

    /**
     * Fetches one item's page and updates apps[index], or drops it when the page cannot be read;
     * updateApps then starts the next fetch, so the items are loaded strictly one after another.
     */
    public static void downloadItem(String url) {
        Response.Listener<byte[]> listener = new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (response != null) {
                    try {
                        App app = apps.get(index);
                        // Parse html
                        String html = new String(response, "UTF-8");
                        Document doc = Jsoup.parse(html, "UTF-8");

                        // A missing element makes first() return null, which throws; the item is
                        // then dropped and the chain goes on.
                        String description = doc.select("div[jsname=C4s9Ed]").first().ownText();

                        // The image URL is the src attribute of the first matching img inside the
                        // cover container.
                        String urlImage = doc.select("div[class=cover-container]")
                                .select("img[class=cover-image]")
                                .first()
                                .attr("src");


                        // Strips the trailing "-rw" suffix from the image URL.
                        if(urlImage.endsWith("-rw")){
                            // For example "abc-rw" becomes "abc".
                            urlImage = urlImage.substring(0, urlImage.length() - 3);
                        }
                        String appName = doc.select("div[class=id-app-title]").first().ownText();

                        app.setImgUrl(urlImage);
                        app.setName(appName);
                        app.setDescription(description);

                        // index advances only after a successful parse, so it keeps pointing at
                        // the next unfetched entry.
                        apps.set(index, app);
                        index++;
                        // notify update list
                        updateApps();
                    } catch (IOException e) {
                    } catch (Exception e) {
                        e.printStackTrace();
                        // index is not advanced after a removal: the following entry shifts into
                        // this slot, so updateApps fetches it next. With entries A, B, C and index
                        // 1, dropping B makes C the new entry 1.
                        apps.remove(index);
                        updateApps();
                    }

                }
            }

        };

        // An item page that cannot be fetched is dropped too.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                apps.remove(index);
                updateApps();
            }
        };

        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                url, listener, errorListener, null);

        mRequestQueue.add(request);

    }

    public static void updateApps() {
        // When the cursor reaches the end, including an empty list right after the JSON parse, the
        // finished list goes to MoreApps; otherwise the current entry's page is requested.
        if (index == apps.size()) {
            ((MoreApps)ACT).updateRecycler(apps);
        } else {
            // Each fetch ends in a call back here, so the requests form one sequential chain.
            downloadItem(apps.get(index).getUrl());
        }
    }
}
