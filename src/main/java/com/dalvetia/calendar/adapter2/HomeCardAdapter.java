/*
 * Supplies the home page's rows of cards for one selected day. loadItems builds itemTypes, an
 * ordered list of integer card codes: 1–5 are the day's event lists read from the DAOs, other
 * codes below 100 come from the card settings (lunar, weather, ad, jest and others), codes of 100
 * and up are news sections for category code − 100, and 10 is the card-manager button. getView
 * maps each code to a builder that inflates a view or reuses one through its holder tag, then
 * binds it from fields filled by loadItems or from MyApplication. setDate and the three notify
 * methods rebuild itemTypes; the notify methods then refresh the list, and the four differ in
 * whether they reset cardIndex and newsIndexes.
 */
package com.dalvetia.calendar.adapter2;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.b.DisplayImageOptions;
import com.d.a.b.DisplayImageOptionsBuilder;
import com.d.a.b.ImageLoader;
import com.d.a.b.ImageLoaderConfigBuilder;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.adapter.detail.NewsItemAdapter;
import com.dalvetia.calendar.adapter3.BacklogAdapter;
import com.dalvetia.calendar.adapter3.DiaryItemAdapter;
import com.dalvetia.calendar.adapter3.NoteListItemAdapter;
import com.dalvetia.calendar.adapter3.RemindListAdapter;
import com.dalvetia.calendar.adapter3.SpecialDayItemAdapter;
import com.dalvetia.calendar.adapter4.WeatherMainAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.CardItem;
import com.dalvetia.calendar.model.data.AdvertisementTag;
import com.dalvetia.calendar.model.data.AirQuality;
import com.dalvetia.calendar.model.data.Forecast;
import com.dalvetia.calendar.model.data.JestItem;
import com.dalvetia.calendar.model.data.News;
import com.dalvetia.calendar.model.data.SearchSource;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.model.tool.WeatherMainItem;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.FestivalUtils;
import com.dalvetia.calendar.util.TextUtil;
import com.dalvetia.calendar.util.WeatherUtils;
import com.dalvetia.calendar.reminder.CardConfigs;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HomeCardAdapter extends ActivityContextAdapter {

    /**
     * Supplies todayEvents (card 1) through getUnfinished(); queried only when the selected day is
     * today.
     */
    private NoteDao eventStore;
    /**
     * Supplies dayEvents (card 2) for the selected day's one-day window.
     */
    private RemindDao reminderStore;
    /**
     * Supplies scheduleEvents (card 3) through listAll(), with no date filter; queried only when
     * the selected day is today.
     */
    private BacklogDao holidayStore;
    /**
     * Supplies memoEvents (card 4) for the selected day's window.
     */
    private SpecialDayDao workStore;
    /**
     * Supplies newsEvents (card 5) for the selected day's window.
     */
    private DiaryDao newsStore;

    /**
     * Set once in the constructor and never reassigned here; every same-day test in loadItems
     * compares calendarDay against it.
     */
    private Calendar today;
    /**
     * Typeface for the large lunar day text; when it is null the view keeps its own typeface.
     */
    private Typeface typeface;
    /**
     * Text shown on the festival button when the day has no festival or solar term;
     * FestivalClickListener compares the button text against it.
     */
    String todayLabel;
    /**
     * Tool entry looked up by title; FestivalClickListener builds its browser URL and script from
     * it.
     */
    SearchSource encyclopedia;
    /**
     * One listener instance shared by all five event lists (cards 1–5), together with
     * itemLongClickListener.
     */
    private EventListItemClickListener itemClickListener = new EventListItemClickListener(
            this);
    private EventListItemLongClickListener itemLongClickListener = new EventListItemLongClickListener(
            this);

    /**
     * Entry of getAdvertisements() shown by the ad card. It is picked again each time card 8 is
     * listed for today.
     */
    private int randomIndex = 0;
    /**
     * Shared by the four buttons of the new-version ad layout.
     */
    private AdvertisementClickListener clickListener = new AdvertisementClickListener(
            this);
    /**
     * Entry of getJests() shown by the jest card. It cycles 0..19 through
     * CardCycleListener.
     */
    int cardIndex = 0;
    /**
     * Maps a news category key ("0".."19" after construction) to the index of the lead item shown
     * in that section; the section shows that item and the next three.
     */
    Map newsIndexes = new HashMap();
    /**
     * Shared item-click listener for the three-item list inside each news section.
     */
    private NewsItemClickListener newsItemClickListener = new NewsItemClickListener(
            this);
    /**
     * Process-wide loader instance; the constructor configures it only if no earlier code has.
     */
    private ImageLoader imageLoader;
    /**
     * Half the screen width in pixels, used as the fixed height of each news section's lead item;
     * e.g. a 1080-pixel-wide screen gives 540.
     */
    private int halfWidth;

    /**
     * Event lists filled by loadItems and bound by the matching builders; todayEvents and
     * scheduleEvents are refreshed only when the selected day is today, and each list is read only
     * while its card is listed.
     */
    List todayEvents;
    List dayEvents;
    List scheduleEvents;
    List memoEvents;
    List newsEvents;

    /**
     * Model of the selected day; setDate replaces it, and it supplies the query window, the lunar
     * text and the festival.
     */
    CalendarDay calendarDay;

    /**
     * Ordered card codes for the current day, one per row; loadItems replaces it with a new list
     * on each rebuild.
     */
    private List itemTypes;

    /**
     * Opens the five DAOs and captures today, then loads the card list for date before the rest of
     * the setup; loadItems needs only the DAOs, today and field initialisers such as newsIndexes,
     * which have already run by then.
     */
    public HomeCardAdapter(MainCalendarActivity context, Calendar date) {

        super(context);

        eventStore = new NoteDao(context);
        reminderStore = new RemindDao(context);
        holidayStore = new BacklogDao(context);
        workStore = new SpecialDayDao(context);
        newsStore = new DiaryDao(context);

        today = CalendarHelper.getToday();

        typeface = MyApplication.getInstance().getLunarNumberTypeface();
        todayLabel = context.getResources().getString(R.string.history_today);
        setDate(date);
        encyclopedia = new ToolDao(getContext()).findToolByTitle("互动百科");
        // load images
        imageLoader = ImageLoader.getInstance();
        // The loader is a shared singleton, so only the first initialisation sets its default
        // options (disc and memory caching); later adapters reuse it as configured.
        if (!imageLoader.isInited()) {

            DisplayImageOptions options = new DisplayImageOptionsBuilder()
                    .cacheOnDisc(true).cacheInMemory(true).build();

            imageLoader.init(new ImageLoaderConfigBuilder(
                    getContext()).defaultDisplayImageOptions(options).build());
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        halfWidth = width / 2;

        // Seeds keys "0" to "19" with index 0; this runs after setDate, so it also overwrites any
        // index loadItems stored there.
        for (int i = 0; i < 20; i++) {
            newsIndexes.put("" + i, 0);
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each code 1 to 10 plus one shared type for all news sections, matching
        // the 0..10 range of getItemViewType.
        return 11;// 10 + 1
    }

    @Override
    public int getItemViewType(int position) {
        int type = (Integer) itemTypes.get(position);
        // Codes 1..10 become view types 0..9 and every news code shares type 10; e.g. code 9 gives
        // 8 and code 105 gives 10, so a recycled news row can come from another category and is
        // rebound by key.
        if (type < 100) {
            return type - 1;
        } else {
            return 10;
        }

    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return itemTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The card code doubles as the row id.
        return (Integer) itemTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        int type = (Integer) itemTypes.get(position);
        // The list passes back only a recycled view of the same view type, so each builder handles
        // its own layout; the ad card still checks its holder type because it has two layouts.
        if (type < 100) {
            switch (type) {
                case 1:
                    convert = buildTodayEventsView(convertView);
                    break;
                case 2:
                    convert = buildDayEventsView(convertView);
                    break;
                case 3:
                    convert = buildScheduleView(convertView);
                    break;
                case 4:
                    convert = buildMemoView(convertView);
                    break;
                case 5:
                    convert = buildNewsListView(convertView);
                    break;
                case 6:
                    convert = buildLunarView(convertView);
                    break;
                case 7:
                    convert = buildWeatherView(convertView);
                    break;
                case 8:
                    convert = buildAdView(convertView);
                    break;
                case 9:
                    convert = buildJestView(convertView);
                    break;
                case 10:
                    convert = buildCardView(convertView);
                    break;

            }
        } else {
            // News sections get the raw code so the builder can derive the category key as code −
            // 100.
            convert = buildNewsSectionView(convertView, type);
        }

        return convert;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver obj) {
        // Null observers are ignored instead of being passed to the base class.
        if (obj != null) {
            super.unregisterDataSetObserver(obj);
        }
    }

    /**
     * Rebuilds itemTypes for calendarDay: first cards 1–5 in fixed order, each added only when its
     * list is non-empty, then the enabled cards from CardConfigs in their stored order, then the
     * card-manager code 10 on today's page. The flags choose whether cardIndex (when the jest card
     * is listed) and each listed news section's index go back to 0.
     */
    private void loadItems(boolean shouldResetCardIndex,
                           boolean shouldResetNewsIndexes) {

        itemTypes = new ArrayList();

        // The query window runs from the selected day's millis for one DAY_IN_MILLIS (86,400,000
        // ms).
        long startTime = calendarDay.getTimeInMillis();
        long endTime = startTime + DateUtils.DAY_IN_MILLIS;

        // 0
        if (CalendarHelper.isSameDay(calendarDay.getCalendar(), today)) {
            // Unfinished items are not date-filtered, so card 1 appears only on today's page.
            todayEvents = eventStore.getUnfinished();
            if (todayEvents.size() > 0) {
                itemTypes.add(1);
            }
        }

        // 1
        dayEvents = reminderStore.listInRange(startTime, endTime);
        if (dayEvents.size() > 0) {
            itemTypes.add(2);
        }

        // 2
        if (CalendarHelper.isSameDay(calendarDay.getCalendar(), today)) {
            // Card 3 takes every row from holidayStore and, like card 1, appears only on today's
            // page.
            scheduleEvents = holidayStore.listAll();
            if (scheduleEvents.size() > 0) {
                itemTypes.add(3);
            }
        }

        // 3
        memoEvents = workStore.listInRange(startTime, endTime);
        if (memoEvents.size() > 0) {
            itemTypes.add(4);
        }

        // 4
        newsEvents = newsStore.getInRange(startTime, endTime);
        if (newsEvents.size() > 0) {
            itemTypes.add(5);
        }
        // add setting
        List cards = CardConfigs.loadCards(getContext());

        // weatherMap holds getNewsMap(): category key string to a list of news items, used for
        // card codes 100 and up.
        Map weatherMap = MyApplication.getInstance().getNewsMap();
        for (CardItem card : (List<CardItem>) cards) {
            // check visibility
            if (!card.isOn()) {
                continue;
            }
            int id = card.getId();
            // set card data
            if (id < 100) {
                // Cards 7, 8 and 9 appear only on today's page and only when their data is
                // present; any other code below 100, such as the lunar card 6, is listed
                // unconditionally.
                switch (id) {
                    case 8:
                        List advertis = MyApplication.getInstance()
                                .getAdvertisements();

                        if (CalendarHelper.isSameDay(
                                calendarDay.getCalendar(), today)
                                && advertis != null) {

                            itemTypes.add(id);
                            Random random = new Random();
                            // A new random entry in [0, size) is picked each time a rebuild lists
                            // this card, so any notify can change the ad shown; e.g. with 5 ads it
                            // is one of 0..4.
                            randomIndex = random.nextInt(advertis.size());
                        } else if (CalendarHelper.isSameDay(
                                calendarDay.getCalendar(), today)
                                && MyApplication.getInstance()
                                .hasNewVersion()) {

                            // With no ad list but a pending new version the card is still listed;
                            // buildAdView then shows the four-button layout, which needs no ad
                            // data.
                            itemTypes.add(id);
                        }

                        break;
                    case 7:
                        // buildWeatherView reads getWeatherInfo() without a null check, so card 7
                        // is listed only while it is non-null.
                        if (CalendarHelper.isSameDay(
                                calendarDay.getCalendar(), today)
                                && MyApplication.getInstance()
                                .getWeatherInfo() != null) {

                            itemTypes.add(id);
                        }
                        break;
                    case 9:
                        // buildJestView reads getJests(), so this card is listed only while
                        // it is non-null.
                        if (CalendarHelper.isSameDay(
                                calendarDay.getCalendar(), today)
                                && MyApplication.getInstance()
                                .getJests() != null) {

                            itemTypes.add(id);
                            // Only setDate and reloadAndNotify pass true; notifyDataSetChanged,
                            // which CardCycleListener calls, keeps the current jest.
                            if (shouldResetCardIndex) {
                                cardIndex = 0;
                            }
                        }
                        break;
                    default:
                        itemTypes.add(id);
                        break;
                }
            } else {
                // News sections, like cards 7–9, appear only on today's page.
                if (CalendarHelper.isSameDay(calendarDay.getCalendar(), today)
                        && weatherMap != null) {
                    // Card code 100 + n maps to category key n; e.g. code 103 gives key "3" and is
                    // added back as 103.
                    int cityId = id - 100;
                    String key = "" + cityId;
                    List news = (List) weatherMap.get(key);
                    // don't have data , ignore
                    if (news == null || news.size() < 20) {
                        continue;
                    } else {
                        itemTypes.add(100 + Integer.valueOf(key));

                        // Only setDate and reloadAndResetNews put a listed section back at its
                        // first item; sections not listed keep their index.
                        if (shouldResetNewsIndexes) {
                            newsIndexes.put(key, 0);
                        }
                    }
                }
            }
        }
        // add card controller
        if (CalendarHelper.isSameDay(calendarDay.getCalendar(), today)) {
            // The card-manager row always comes last, and only on today's page.
            itemTypes.add(10);
        }

    }

    // 0
    private View buildTodayEventsView(View convertView) {

        // A recycled view is rebound only while the page controller is not dragging. While it
        // drags, the view is returned as it was. A fresh view is always bound.
        if (convertView == null
                || !((MainCalendarActivity) getActivity()).getPageController()
                .isDragging()) {

            ListView list;
            // The inner ListView is cached as the row's tag, so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_event_list, null);
                list = (ListView) convertView
                        .findViewById(R.id.item_event_list);
                // Tagged with its card code, the only per-card mark on these lists, since all five
                // event rows inflate the same layout and share one pair of listeners.
                list.setTag(1);
                ((MainCalendarActivity) getActivity()).getPageController()
                        .bindHeaderTouch((View) list);
                convertView.setTag(list);
            } else {
                list = (ListView) convertView.getTag();
            }

            // A new adapter is built on every bind, so the list shows the todayEvents read by the
            // last loadItems.
            NoteListItemAdapter adapter = new NoteListItemAdapter(getContext(),
                    this, todayEvents);
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setOnItemLongClickListener(this.itemLongClickListener);

        }
        return convertView;

    }

    // 1 day events
    private View buildDayEventsView(View convertView) {
        if (convertView == null
                || !((MainCalendarActivity) getActivity()).getPageController()
                .isDragging()) {

            ListView list;
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_event_list, null);
                list = (ListView) convertView
                        .findViewById(R.id.item_event_list);
                list.setTag(2);
                ((MainCalendarActivity) getActivity()).getPageController()
                        .bindHeaderTouch((View) list);
                convertView.setTag(list);
            } else {
                list = (ListView) convertView.getTag();
            }

            // Reminder rows are bound with the selected day's Calendar as well as the list; card 4
            // does the same.
            RemindListAdapter adapter = new RemindListAdapter(getContext(),
                    dayEvents, calendarDay.getCalendar());
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setOnItemLongClickListener(this.itemLongClickListener);
        }
        return convertView;
    }

    // 2
    private View buildScheduleView(View convertView) {

        if (convertView == null
                || !((MainCalendarActivity) getActivity()).getPageController()
                .isDragging()) {

            ListView list;
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_event_list, null);
                list = (ListView) convertView
                        .findViewById(R.id.item_event_list);
                list.setTag(3);
                ((MainCalendarActivity) getActivity()).getPageController()
                        .bindHeaderTouch((View) list);
                convertView.setTag(list);
            } else {
                list = (ListView) convertView.getTag();
            }

            BacklogAdapter adapter = new BacklogAdapter(getContext(),
                    scheduleEvents);
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setOnItemLongClickListener(this.itemLongClickListener);
        }
        return convertView;
    }

    // 3
    private View buildMemoView(View convertView) {
        if (convertView == null
                || !((MainCalendarActivity) getActivity()).getPageController()
                .isDragging()) {

            ListView list;
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_event_list, null);
                list = (ListView) convertView
                        .findViewById(R.id.item_event_list);
                list.setTag(4);
                ((MainCalendarActivity) getActivity()).getPageController()
                        .bindHeaderTouch((View) list);
                convertView.setTag(list);
            } else {
                list = (ListView) convertView.getTag();
            }

            SpecialDayItemAdapter adapter = new SpecialDayItemAdapter(
                    getContext(), memoEvents, calendarDay.getCalendar());
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setOnItemLongClickListener(this.itemLongClickListener);
        }
        return convertView;
    }

    // 4
    private View buildNewsListView(View convertView) {
        if (convertView == null
                || !((MainCalendarActivity) getActivity()).getPageController()
                .isDragging()) {

            ListView list;

            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_event_list, null);
                list = (ListView) convertView
                        .findViewById(R.id.item_event_list);
                list.setTag(5);
                ((MainCalendarActivity) getActivity()).getPageController()
                        .bindHeaderTouch((View) list);
                convertView.setTag(list);
            } else {
                list = (ListView) convertView.getTag();
            }

            // newsEvents are DiaryDao rows for the window and are unrelated to the news sections
            // of codes 100 and up.
            DiaryItemAdapter adapter = new DiaryItemAdapter(getContext(),
                    newsEvents);
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setOnItemLongClickListener(this.itemLongClickListener);
        }
        return convertView;
    }

    // 5
    private View buildLunarView(View convertView) {

        TextView dateView1;
        TextView dateView2;
        TextView dateView3;
        Button festivalView;
        TextView shouldView;
        TextView avoidView;

        View view = convertView;

        // Fresh rows cache all six views in a LunarViewHolder; recycled rows read them back from
        // the tag.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_lunar_main, null);
            dateView1 = (TextView) view
                    .findViewById(R.id.item_lunar_main_date);
            dateView2 = (TextView) view
                    .findViewById(R.id.item_lunar_main_year_month);
            dateView3 = (TextView) view
                    .findViewById(R.id.item_lunar_main_month_date);
            festivalView = (Button) view
                    .findViewById(R.id.item_lunar_main_festival);
            shouldView = (TextView) view
                    .findViewById(R.id.item_lunar_main_should);
            avoidView = (TextView) view.findViewById(R.id.item_lunar_main_avoid);

            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    festivalView);
            LunarViewHolder holder = new LunarViewHolder(this, dateView1,
                    dateView2, dateView3, festivalView, shouldView, avoidView);
            view.setTag(holder);

        } else {
            LunarViewHolder holder = (LunarViewHolder) convertView.getTag();
            dateView1 = holder.dateView;
            dateView2 = holder.yearMonthView;
            dateView3 = holder.monthDateView;
            festivalView = holder.festivalButton;
            shouldView = holder.shouldView;
            avoidView = holder.avoidView;
        }

        // Years after 2100 are returned unbound: a fresh row keeps its layout text and a recycled
        // row keeps the previous day's text.
        if (calendarDay.getYear() > 2100) {
            return view;
        }

        String dateText1 = calendarDay.getLunarDayName();
        // The second line joins the ganzhi year, the animal year, the lunar month name and the
        // month length; the third joins the ganzhi month and day.
        String dateText2 = calendarDay.getGanZhiYear()
                + calendarDay.getAnimalYear() + "年  "
                + calendarDay.getLunarMonthName() + calendarDay.getMonthLength();
        String dateText3 = calendarDay.getGanZhiMonth() + "月  "
                + calendarDay.getGanZhiDate() + "日";

        String festival = null;
        int festivalCount = calendarDay.getFestivals().size();
        int termCount = calendarDay.getSolarTerms().size();
        // The last festival is shown, else the last solar term, else null, which makes the button
        // show todayLabel; e.g. festivals [A, B] show B.
        if (calendarDay.getFestivals().size() > 0) {
            festival = (String) calendarDay.getFestivals().get(festivalCount - 1);
        } else if (calendarDay.getSolarTerms().size() > 0) {
            festival = (String) calendarDay.getSolarTerms().get(termCount - 1);
        }
        String should = calendarDay.getYiText();
        String avoid = calendarDay.getJiText();
        if (typeface != null) {
            dateView1.setTypeface(typeface);
        }

        dateView1.setText(dateText1);
        dateView2.setText(dateText2);
        dateView3.setText(dateText3);
        if (festival != null) {
            // Names are shortened for the button; FestivalClickListener passes the shown text
            // through FestivalUtils.mergeNineDayNames before the lookup.
            festivalView.setText(FestivalUtils.simplifyFestivalName(festival));
        } else {
            festivalView.setText(todayLabel);
        }
        festivalView.setSelected(true);
        // A new listener on each bind; it reads calendarDay and todayLabel from this adapter at
        // click time, so it follows later setDate calls.
        festivalView.setOnClickListener(new FestivalClickListener(this));

        shouldView.setText(should);
        avoidView.setText(avoid);
        return view;
    }

    /**
     * Replaces the selected day and rebuilds itemTypes with both indexes reset; it does not
     * notify, so the list refreshes only on a later notify call.
     */
    public void setDate(Calendar date) {
        calendarDay = new CalendarDay(date);
        loadItems(true, true);
    }

    public Calendar getDate() {
        return calendarDay.getCalendar();
    }

    public CalendarDay getCalendarModel() {
        return calendarDay;
    }

    // 6
    private View buildWeatherView(View convertView) {
        ImageView icon;
        TextView temp;
        TextView weatText;
        TextView aqiText;
        TextView weatherText;
        TextView areaText;
        GridView viewPager;

        View view = convertView;

        // Fresh rows disable the forecast grid so it takes no touches or clicks, then cache all
        // seven views in a WeatherViewHolder.
        if (view == null) {

            view = View.inflate(getContext(), R.layout.item_weather_main, null);
            icon = (ImageView) view.findViewById(R.id.item_weather_main_icon);
            temp = (TextView) view.findViewById(R.id.item_weather_main_temp);
            weatText = (TextView) view.findViewById(R.id.item_weather_main_weat);

            aqiText = (TextView) view.findViewById(R.id.item_weather_main_aqi);
            weatherText = (TextView) view
                    .findViewById(R.id.item_weather_main_text);
            areaText = (TextView) view.findViewById(R.id.item_weather_main_area);

            viewPager = (GridView) view.findViewById(R.id.item_weather_main_grid);
            viewPager.setEnabled(false);
            viewPager.setClickable(false);

            WeatherViewHolder holder = new WeatherViewHolder(this, icon, temp,
                    weatText, aqiText, weatherText, areaText, viewPager);
            view.setTag(holder);

        } else {
            WeatherViewHolder holder = (WeatherViewHolder) view.getTag();
            icon = holder.iconView;
            temp = holder.tempView;
            weatText = holder.weatView;
            aqiText = holder.aqiView;
            weatherText = holder.textView;
            areaText = holder.areaView;
            viewPager = holder.gridView;
        }

        // loadItems lists card 7 only while getWeatherInfo() is non-null.
        Weather weather = MyApplication.getInstance().getWeatherInfo();
        // The day/night flag is refreshed before it is read; it selects which icon variant
        // getWeatherIconId returns.
        weather.refreshDayState();
        String dayOrNight = weather.getDayOrNight();
        String weatherText1 = weather.getWeatherType();
        // The weather text is mapped to a code, and the code plus the day/night flag to a drawable
        // id.
        String weatherCode = WeatherUtils.getWeatherCode(weatherText1);
        int iconId = WeatherUtils
                .getWeatherIconId(getContext(), weatherCode, dayOrNight);
        String tempText = weather.getTemperature() + "°";
        String weatherText2 = weather.getWindDirection()
                + weather.getWindPower() + "   湿度" + weather.getHumidity();
        // With fewer than two forecasts nothing is bound: a fresh row keeps its layout defaults
        // and a recycled row keeps its previous values.
        if (weather.getForecasts().size() >= 2) {
            Forecast today = (Forecast) weather.getForecasts().get(0);
            Forecast tomorro = (Forecast) weather.getForecasts().get(1);

            // Four grid cells: today's day and night, then tomorrow's. Each temperature is the
            // second space-separated token of the high or low string, so a string with no space
            // makes index 1 out of range.
            WeatherMainItem item1 = new WeatherMainItem("今天白天",
                    today.getDayType(),
                    today.getHigh().split(" ")[1], "d");
            WeatherMainItem item2 = new WeatherMainItem("今天夜间",
                    today.getNightType(), today.getLow().split(
                    " ")[1], "n");

            WeatherMainItem item3 = new WeatherMainItem("明天白天",
                    tomorro.getDayType(),
                    tomorro.getHigh().split(" ")[1], "d");
            WeatherMainItem item4 = new WeatherMainItem("明天夜间",
                    tomorro.getNightType(), tomorro
                    .getLow().split(" ")[1], "n");

            WeatherMainItem[] items = new WeatherMainItem[]{item1, item2, item3,
                    item4};

            icon.setImageResource(iconId);
            temp.setText(tempText);
            weatText.setText(weatherText1);
            weatherText.setText(weatherText2);

            WeatherMainAdapter adapter = new WeatherMainAdapter(
                    getContext(), items);

            viewPager.setAdapter(adapter);

            String cityName = weather.getName();

            // City name and AQI are set only when present, so on a recycled row those two fields
            // can keep their previous values.
            if (cityName != null) {
                areaText.setText(cityName);
            }

            AirQuality aq = weather.getEnvironment();
            if (aq != null) {
                aqiText.setText(aq.getAqi() + " " + aq.getQuality());
                // The AQI value also picks the label's background drawable.
                aqiText.setBackgroundResource(WeatherUtils.getAqiBackground(aq
                        .getAqi()));
            }
        }

        return view;
    }

    // 7
    private View buildAdView(View convertView) {

        // This branch is reached only when card 8 was listed because getAdvertisements() was
        // non-null, so items is non-null here.
        if (!MyApplication.getInstance().hasNewVersion()) {
            ImageView icon;
            TextView title;
            TextView adType;
            // Both branches produce view type 7 but use different layouts, so a recycled row is
            // reused only if its tag holder matches this branch; otherwise a new layout is
            // inflated.
            if (convertView == null
                    || !(convertView.getTag() instanceof ListItemHolder)) {

                convertView = View.inflate(getContext(),
                        R.layout.item_advertisement_main, null);
                icon = (ImageView) convertView
                        .findViewById(R.id.item_advertisement_main_image);
                title = (TextView) convertView
                        .findViewById(R.id.item_advertisement_main_title);
                adType = (TextView) convertView
                        .findViewById(R.id.item_advertisement_main_type);

                convertView.setTag(new ListItemHolder(this, icon, title,
                        adType));
            } else {
                ListItemHolder holder = (ListItemHolder) convertView.getTag();
                icon = holder.icon;
                title = holder.title;
                adType = holder.text;
            }

            List items = MyApplication.getInstance().getAdvertisements();

            // randomIndex was chosen by the last loadItems that listed this card, within the list
            // size at that time; the chosen entry is also stored under the advertisement_tag key,
            // leaving the default tag for the holder.
            AdvertisementTag data = (AdvertisementTag) items
                    .get(randomIndex);
            // set values
            convertView.setTag(R.string.advertisement_tag, data);

            String url = data.getImageUrl();
            String titleStr = data.getTitle();
            int type = data.getType();

            imageLoader.displayImage(url, icon);
            // An empty title leaves the previous text in place.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            }

            // Type 1 ads show the type label; any other type hides it.
            if (type == 1) {
                adType.setVisibility(View.VISIBLE);
            } else {
                adType.setVisibility(View.GONE);
            }
        } else {
            ImageButton btn1;
            ImageButton btn2;
            ImageButton btn3;
            ImageButton btn4;

            if (convertView == null
                    || !(convertView.getTag() instanceof ImageButtonHolder)) {
                convertView = View.inflate(getContext(),
                        R.layout.item_advertisement_main_zxf, null);
                btn1 = (ImageButton) convertView
                        .findViewById(R.id.item_advertisement_main_zxf1);
                btn2 = (ImageButton) convertView
                        .findViewById(R.id.item_advertisement_main_zxf2);
                btn3 = (ImageButton) convertView
                        .findViewById(R.id.item_advertisement_main_zxf3);
                btn4 = (ImageButton) convertView
                        .findViewById(R.id.item_advertisement_main_zxf4);

                convertView.setTag(new ImageButtonHolder(this, btn1, btn2,
                        btn3, btn4));

            } else {
                ImageButtonHolder holder = (ImageButtonHolder) convertView
                        .getTag();
                btn1 = holder.firstButton;
                btn2 = holder.secondButton;
                btn3 = holder.thirdButton;
                btn4 = holder.fourthButton;
            }

            // All four buttons share clickListener, which is set again on every bind.
            btn1.setOnClickListener(clickListener);
            btn2.setOnClickListener(clickListener);
            btn3.setOnClickListener(clickListener);
            btn4.setOnClickListener(clickListener);

        }
        return convertView;
    }

    // 8 jest memo
    private View buildJestView(View convertView) {
        TextView titleText;
        Button refreshBtn;
        ViewGroup contentLayout;
        TextView contentText;
        ViewGroup moreLayout;

        View view = convertView;

        // Fresh rows register the refresh button, content area and more row with the page
        // controller and cache the views in a JestViewHolder.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_jest_main, null);
            titleText = (TextView) view.findViewById(R.id.item_main_title);
            refreshBtn = (Button) view
                    .findViewById(R.id.item_main_title_refresh);
            contentLayout = (ViewGroup) view
                    .findViewById(R.id.item_jest_content_layout);
            contentText = (TextView) view.findViewById(R.id.item_jest_content);
            moreLayout = (ViewGroup) view.findViewById(R.id.item_main_more);

            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    refreshBtn);
            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    contentLayout);
            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    moreLayout);
            view.setTag(new JestViewHolder(this, titleText, refreshBtn,
                    contentLayout, contentText, moreLayout));
        } else {
            JestViewHolder holder = (JestViewHolder) view.getTag();
            titleText = holder.titleView;
            refreshBtn = holder.refreshButton;
            contentLayout = holder.contentLayout;
            contentText = holder.contentView;
            moreLayout = holder.moreLayout;
        }

        // The skin is applied to the more row on every bind, not only when the row is inflated.
        SkinManager.getInstance().injectSkin(moreLayout);
        titleText.setText(R.string.kaixinyike);

        List jests = MyApplication.getInstance().getJests();
        // The size check keeps a cardIndex of up to 19 inside a shorter list; e.g. with 12 jests,
        // indexes 12..19 leave the content text unchanged.
        if (jests != null && jests.size() > cardIndex) {
            JestItem item = (JestItem) jests.get(cardIndex);

            contentText.setText(TextUtil.normalize(item.getContent()));
        }

        // set listener
        refreshBtn.setOnClickListener(new CardCycleListener(this));
        // New listener objects are made on every bind, and each holds only this adapter.
        contentLayout.setOnClickListener(new JestDetailClickListener(
                this));
        moreLayout.setOnClickListener(new JestDetailEntryClickListener(
                this));
        return view;
    }

    /**
     * Binds the news section for category key type − 100: a lead item (image and title) at
     * newsIndexes[key] and the next three items in a list; e.g. index 4 shows item 4 on top and
     * items 5, 6 and 7 below.
     */
    private View buildNewsSectionView(View convertView, int type) {
        String key = "" + (type - 100);
        TextView titleText;
        Button refreshBtn;
        ViewGroup listItem;
        ImageView listIcon;
        TextView titleText2;
        ListView contentList;
        ViewGroup moreLayout;

        View view = convertView;
        // A recycled row must carry a NewsSectionHolder; anything else is replaced by a newly
        // inflated layout.
        if (view == null || view.getTag() == null
                || !(view.getTag() instanceof NewsSectionHolder)) {
            view = View.inflate(getContext(), R.layout.item_news_main, null);
            titleText = (TextView) view.findViewById(R.id.item_main_title);
            refreshBtn = (Button) view
                    .findViewById(R.id.item_main_title_refresh);
            listItem = (ViewGroup) view.findViewById(R.id.item_news_content_first);
            listIcon = (ImageView) view
                    .findViewById(R.id.item_news_content_first_image);
            titleText2 = (TextView) view
                    .findViewById(R.id.item_news_content_first_title);
            contentList = (ListView) view
                    .findViewById(R.id.item_news_content_list);
            moreLayout = (ViewGroup) view.findViewById(R.id.item_main_more);

            // The lead item gets the fixed height halfWidth.
            listItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, halfWidth));

            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    refreshBtn);
            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    listItem);
            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    (View) contentList);
            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    moreLayout);
            view.setTag(new NewsSectionHolder(this, titleText, refreshBtn,
                    listItem, listIcon, titleText2, contentList, moreLayout));
        } else {
            NewsSectionHolder holder = (NewsSectionHolder) view.getTag();
            titleText = holder.titleView;
            refreshBtn = holder.refreshButton;
            listItem = holder.firstLayout;
            listIcon = holder.firstImageView;
            titleText2 = holder.firstTitleView;
            contentList = holder.listView;
            moreLayout = holder.moreLayout;
        }

        SkinManager.getInstance().injectSkin(moreLayout);
        // clear the previous image
        listIcon.setImageResource(0);

        // The section title comes from the category key.
        String title = getContext().getString(News.resolveTitleResId(key));
        titleText.setText(title);

        // loadItems listed this section only while this list had at least 20 items.
        List all = (List) MyApplication.getInstance().getNewsMap().get(key);
        int newsIndex = (Integer) newsIndexes.get(key);

        News mainNews = (News) all.get(newsIndex);
        String url1 = mainNews.getIconUrl();
        imageLoader.displayImage(url1, listIcon);
        String minorTitle = mainNews.getTitle();
        titleText2.setText(minorTitle);

        List minorNews = new ArrayList();
        // Items newsIndex + 1 to newsIndex + 3 fill the list, so newsIndex must stay at or below
        // the list size minus 4.
        for (int i = newsIndex + 1; i < newsIndex + 4; i++) {
            minorNews.add(all.get(i));
        }

        NewsItemAdapter adapter = new NewsItemAdapter(getContext(), minorNews,
                imageLoader);
        contentList.setAdapter(adapter);

        // set listeners
        refreshBtn.setOnClickListener(new CycleValueClickListener(this, key));

        // The listeners that hold key or mainNews are rebuilt on each bind, so a recycled row
        // never acts on another category's data.
        listItem.setOnClickListener(new NewsShareClickListener(this, mainNews,
                title, minorTitle, url1));
        contentList.setOnItemClickListener(newsItemClickListener);

        moreLayout.setOnClickListener(new NewsDetailClickListener(
                this, key));

        return view;
    }

    // 10-1
    private View buildCardView(View convertView) {
        View view = convertView;
        Button centerLayout;
        // The button, the row's only bound view, is itself the tag.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_card_main, null);
            centerLayout = (Button) view.findViewById(R.id.item_card_main_btn);

            ((MainCalendarActivity) getActivity()).getPageController().bindHeaderTouch(
                    centerLayout);
            view.setTag(centerLayout);

        } else {
            centerLayout = (Button) view.getTag();

        }
        SkinManager.getInstance().injectSkin(centerLayout);

        // set listeners
        centerLayout.setOnClickListener(new CardManagerClickListener(
                this));

        return view;
    }

    /**
     * Every notify first rebuilds itemTypes so the row count and codes match current data; this
     * override keeps cardIndex and newsIndexes, which lets CardCycleListener call it right after
     * advancing cardIndex.
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        // not need to reset index when notify change
        loadItems(false, false);
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds with cardIndex reset to 0 (when the jest card is listed) while each news section
     * keeps its position; it calls the base notify directly, so the override does not load the
     * items a second time.
     */
    public synchronized void reloadAndNotify() {
        loadItems(true, false);
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds with each listed news section back at its first item while the jest card keeps its
     * position.
     */
    public synchronized void reloadAndResetNews() {
        loadItems(false, true);
        super.notifyDataSetChanged();
    }

}
