/*
 * Keeps the card list as a JSON array string in the cards preference, each entry holding a card's
 * id, on flag and index. saveDefaultCards and updateCardsForStore build preset lists and write
 * them through saveCards. loadCards parses the string back and sorts it by CardItem's natural
 * order. moveCard renumbers indices in a list in memory and does not save it.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.model.CardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardConfigs {
    public static void saveDefaultCards(Context context) {
        List<CardItem> cards = new ArrayList<>();
        cards.add(new CardItem(6, true, 0));
        cards.add(new CardItem(7, true, 1));
        cards.add(new CardItem(8, true, 2));
        cards.add(new CardItem(9, true, 3));
        // Ids 100 to 119 take indices 4 to 23, after the four fixed cards; every card starts on.
        for (int i = 0; i < 20; i++) {
            cards.add(new CardItem(100 + i, true, 4 + i));
        }

        saveCards(context, cards);
    }

    public static void updateCardsForStore(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean lastIsStore = prefs.getBoolean("last_is_store", false);
        boolean isStore = MyApplication.getInstance().isTestMode();
        // Acts only when the test-mode flag differs from last_is_store, which defaults to false,
        // so a first run with test mode off writes nothing here.
        if (lastIsStore != isStore) {
            List<CardItem> cards = new ArrayList<>();
            cards.add(new CardItem(6, true, 0));
            cards.add(new CardItem(7, true, 1));
            cards.add(new CardItem(8, true, 2));
            cards.add(new CardItem(9, true, 3));
            // The subset keeps the indices of the full list, where id 100 + i has index 4 + i: 103
            // is 7 and 118 is 22, leaving the other indices unused.
            if (isStore) {
                cards.add(new CardItem(103, true, 7));
                cards.add(new CardItem(106, true, 10));
                cards.add(new CardItem(115, true, 19));
                cards.add(new CardItem(118, true, 22));
            } else {
                for (int i = 0; i < 20; i++) {
                    cards.add(new CardItem(100 + i, true, 4 + i));
                }
            }
            saveCards(context, cards);
            // Written after the cards, so a later call with the same mode returns without
            // rewriting them.
            SettingsStore.putBoolean(context, "last_is_store", isStore);
        }
    }

    public static void saveCards(Context context, List<CardItem> cards) {
        // A JSONException stops before the write, leaving the stored string as it was; an empty
        // list stores an empty array.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < cards.size(); i++) {
                CardItem cardItem = cards.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", cardItem.getId());
                jsonObject.put("is_on", cardItem.isOn());
                jsonObject.put("index", cardItem.getIndex());

                jsonArray.put(jsonObject);
            }
            String json = jsonArray.toString();
            SettingsStore.putString(context, "cards", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<CardItem> loadCards(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString("cards", null);
        List<CardItem> cards = new ArrayList<>();
        // A JSONException partway keeps the cards parsed before it, and that partial list is still
        // returned.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CardItem cardItem = new CardItem();
                cardItem.setId(jsonObject.getInt("id"));
                cardItem.setOn(jsonObject.getBoolean("is_on"));
                cardItem.setIndex(jsonObject.getInt("index"));

                cards.add(cardItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collections.sort(cards);
        return cards;
    }

    /**
     * Moves the card whose index is fromIndex to toIndex, shifts the cards between them by one,
     * then re-sorts. Example: 5 to 2 turns indices 2, 3, 4 into 3, 4, 5 and 5 into 2; 2 to 5 turns
     * 3, 4, 5 into 2, 3, 4 and 2 into 5. Equal indices change nothing. Cards are matched by index
     * value, not list position, so indices must be unique.
     */
    public static void moveCard(List<CardItem> cards,
                                int fromIndex, int toIndex) {
        for (int i = 0; i < cards.size(); i++) {
            if (fromIndex > toIndex) {
                CardItem cardItem = cards.get(i);
                int index = cardItem.getIndex();
                if (index >= toIndex && index < fromIndex) {
                    cardItem.setIndex(index + 1);
                } else if (index == fromIndex) {
                    cardItem.setIndex(toIndex);
                }
            } else if (fromIndex < toIndex) {
                CardItem cardItem = cards.get(i);
                int index = cardItem.getIndex();
                if (index > fromIndex && index <= toIndex) {
                    cardItem.setIndex(index - 1);
                } else if (index == fromIndex) {
                    cardItem.setIndex(toIndex);
                }
            }
        }

        Collections.sort(cards);
    }
}
