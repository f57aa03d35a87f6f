/*
 * Parses the problem array of a reply into Article objects holding id, title and url, and passes
 * the full list to saveProblems on a new ProblemDao. The save runs once, after every entry has
 * parsed, so a missing field in any entry throws and no partial list is saved. With code 0 and an
 * empty array, saveProblems still runs with an empty list.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.ProblemDao;
import com.dalvetia.calendar.model.data.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProblemResponseHandler extends r {

    final Context context;

    ProblemResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONArray entries = response.getJSONArray("problem");
                List<Article> problem = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject v = entries.getJSONObject(i);
                    int _id = v.getInt("id");
                    String title = v.getString("title");
                    String url = v.getString("url");
                    problem.add(new Article(_id, title, url));
                }
                new ProblemDao(context).saveProblems(problem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
