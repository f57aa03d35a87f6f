/*
 * Combines a bar of buttons with two pop-up panels: a location panel showing district, place name
 * and weather, and a voice panel that runs speech recognition. Clicks arrive in onClick, weather
 * results arrive through the WeatherListener registered with MyApplication in the constructor, and
 * recognition progress arrives in onEvent from an EventManager. recognizeState moves from IDLE to
 * READY on start, to RECOGNIZE when the engine is ready, to PARSER when speech ends, and back to
 * IDLE on finish or cancel. Results leave through EventBarCallback, and hosts pair registerVoice
 * with unregisterVoice, which also drops the weather listener.
 */
package com.dalvetia.calendar.widget;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.dalvetia.calendar.Styleable;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.application.WeatherListener;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.dalvetia.calendar.keyboard.KeyboardVisibilityHelper;
import com.dalvetia.calendar.panel.LoadingTextAnimator;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZPEventBar extends LinearLayout implements View.OnClickListener, EventListener, WeatherListener {

    /**
     * Receiver of bar events; it may be null, and each use checks it.
     */
    private EventBarCallback listener;

    private View voiceView, locationView;
    private ProgressBar locationProgress, voiceParserProgress;
    private ImageView locationIcon;
    private TextView locationText, voiceStatus, voiceRecordText;
    /**
     * Wave view animated while the engine listens; its layout params are cast to
     * RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
     */
    View voiceRecordWave;

    /**
     * Shows animated loading text in voiceStatus while preparing, receiving and parsing.
     */
    private LoadingTextAnimator voicePresenter;
    private ValueAnimator waveAnimator;

    private EventManager eventManager;

    /**
     * Wave size from the layout, captured once so stopWaveAnimation can put it back.
     */
    private int waveWidth, waveHeight;
    ///////////////
    private static final int IDLE = 0;      //闲置，未启动识别
    private static final int READY = 1;     //已启动识别，等待引擎就绪
    private static final int RECOGNIZE = 2; //识别中
    private static final int PARSER = 3;    //分析中

    /**
     * Current recognition phase; it decides what a press on the record button does in onClick.
     */
    private int recognizeState = IDLE;
    /**
     * Latest transcript; it is cleared when the engine is ready, overwritten by each successful
     * partial result and shown when recognition finishes.
     */
    private String recognizeContext;

    public ZPEventBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.event_bar_layout, this, true);

        ImageButton imageButton = (ImageButton) findViewById(R.id.event_bar_image_btn);
        ImageButton locationButton = (ImageButton) findViewById(R.id.event_bar_location_btn);
        ImageButton voiceButton = (ImageButton) findViewById(R.id.event_bar_voice_btn);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ZPEventBar, defStyleAttr, 0);
        // Index 0 of the Styleable.ZPEventBar array controls the location button; a missing
        // attribute means it is shown.
        boolean showLocation = typedArray.getBoolean(0, true);
        if (!showLocation) {
            locationButton.setVisibility(GONE);
        }
        typedArray.recycle();

        locationView = findViewById(R.id.event_bar_location_view);
        locationProgress = (ProgressBar) findViewById(R.id.event_bar_location_progress);
        locationIcon = (ImageView) findViewById(R.id.event_bar_location_icon);
        locationText = (TextView) findViewById(R.id.event_bar_location_text);
        voiceView = findViewById(R.id.event_bar_voice_view);
        voiceStatus = (TextView) findViewById(R.id.event_bar_voice_status);
        voiceParserProgress = (ProgressBar) findViewById(R.id.event_bar_voice_parser_progress);
        voiceRecordWave = findViewById(R.id.event_bar_voice_record_wave);
        voiceRecordText = (TextView) findViewById(R.id.event_bar_voice_record_text);
        ImageButton voiceRecordButton = (ImageButton) findViewById(R.id.event_bar_voice_record_btn);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceRecordWave.getLayoutParams();
        waveWidth = layoutParams.width;
        waveHeight = layoutParams.height;

        imageButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
        voiceRecordButton.setOnClickListener(this);
        // The bar stays a weather listener until unregisterVoice removes it.
        MyApplication.getInstance().addWeatherListener(this);

        voicePresenter = new LoadingTextAnimator();

        // Recognition engine; every later state change comes back through onEvent because this bar
        // is registered as its listener.
        eventManager = EventManagerFactory.create(context, "asr");
        eventManager.registerListener(this);

        // The progress drawable is taken by name from the current skin, and injectSkin applies the
        // skin to the bar's views.
        voiceParserProgress.setIndeterminateDrawable(SkinManager.getInstance().getResourceManager()
                .getDrawableByName("voice_remind_progress"));
        SkinManager.getInstance().injectSkin(this);
    }

    public ZPEventBar(Context context) {
        this(context, null);
    }

    public ZPEventBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns true only if all five permissions are granted; it only checks and never requests
     * them, so the caller shows a toast otherwise.
     */
    private boolean hasRecordPermissions() {
        // 检查语音识别所需权限是否都已授予
        List<String> permission = new ArrayList<String>();
        String[] manifestPerms = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String s : manifestPerms) {
            if (ContextCompat.checkSelfPermission(getContext(), s) != PackageManager.PERMISSION_GRANTED) {
                permission.add(s);
            }
        }

        String[] tmpList = new String[permission.size()];
        return permission.isEmpty();
    }

    public void setZPEventBarListener(EventBarCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_bar_image_btn:
                if (listener != null) {
                    listener.onBarSelected(this);
                }
                break;
            case R.id.event_bar_location_btn:
                // The button toggles the location panel. Opening it reuses cached weather when
                // that has both a name and a district; otherwise it starts a lookup and shows the
                // loading state until onWeatherReceived or onWeatherError arrives.
                if (locationView.isShown()) {
                    locationView.setVisibility(GONE);
                } else {
                    locationView.setVisibility(VISIBLE);
                    Weather weather = MyApplication.getInstance().getWeatherInfo();
                    if (weather == null || weather.getName() == null || weather.getDistrict() == null) {
                        AirQualityLoader.loadAirQualityByLocation(getContext());
                        updateLocation(2, null);
                    } else {
                        updateLocation(1, weather);
                    }
                }
                break;
            // Tapping the panel retries the lookup; updateLocation makes the panel unclickable
            // while loading, so this only runs after a success or a failure.
            case R.id.event_bar_location_view:
                AirQualityLoader.loadAirQualityByLocation(getContext());
                updateLocation(2, null);
                break;
            case R.id.event_bar_voice_btn:
                // Hiding the voice panel also cancels any running recognition, and showing it
                // first closes the soft keyboard.
                if (voiceView.isShown()) {
                    voiceView.setVisibility(GONE);
                    stopRecognition();
                } else {
                    InputMethodHelper.hideSoftInput(getContext(), v);
                    voiceView.setVisibility(VISIBLE);
                }
                break;
            case R.id.event_bar_voice_record_btn:
                switch (recognizeState) {
                    case IDLE:
                        if (hasRecordPermissions()) {
                            startRecognition();
                        } else {
                            Toast.makeText(getContext(), R.string.no_permission, Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Before the engine is ready, or while results are being parsed, a press
                    // cancels everything; the canceled text is set after stopRecognition has
                    // stopped the loading text.
                    case READY:
                    case PARSER:
                        stopRecognition();
                        voiceStatus.setText(R.string.canceled);
                        break;
                    // While listening, a press ends speech input. asr.stop is sent rather than
                    // asr.cancel, and the state moves to PARSER with the same UI as the asr.end
                    // branch of onEvent, so the outcome is handled when asr.finish arrives.
                    case RECOGNIZE:
                        recognizeState = PARSER;
                        voicePresenter.startLoading(voiceStatus, getContext().getString(R.string.parsering));
                        voiceRecordText.setText(R.string.pressed_cancel);
                        stopWaveAnimation();
                        voiceParserProgress.setVisibility(VISIBLE);
                        eventManager.send("asr.stop", null, null, 0, 0);
                        break;
                }
                break;
        }
    }

    private void startRecognition() {
        // The state stays READY until the engine reports asr.ready, and a press in this state
        // cancels.
        recognizeState = READY;
        voicePresenter.startLoading(voiceStatus, getContext().getString(R.string.preparing));
        voiceRecordText.setText(R.string.pressed_cancel);

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Start parameters are collected in a map and sent as one JSON string; the sound entries
        // are raw resource ids.
        params.put("sound_start", R.raw.bdspeech_recognition_start);
        params.put("sound_end", R.raw.bdspeech_speech_end);
        params.put("sound_success", R.raw.bdspeech_recognition_success);
        params.put("sound_error", R.raw.bdspeech_recognition_error);
        params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);
        params.put("nlu", "enable");
        params.put("vad", "dnn");
        params.put("vad.endpoint-timeout", 0);
        params.put("pid", 1537);

        String params_string = new JSONObject(params).toString();
        eventManager.send("asr.start", params_string, null, 0, 0);
    }

    /**
     * Returns the voice UI to idle and tells the engine to cancel; it is used for user cancels,
     * for hiding the panel and by hideVoice.
     */
    private void stopRecognition() {
        recognizeState = IDLE;
        voicePresenter.stopLoading();
        voiceRecordText.setText(R.string.pressed_start);
        voiceParserProgress.setVisibility(INVISIBLE);
        stopWaveAnimation();
        eventManager.send("asr.cancel", null, null, 0, 0);
    }

    @SuppressLint("NewApi")
    private void startWaveAnimation() {
        ViewGroup.LayoutParams params = voiceRecordWave.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;

        // Animates from the current wave width to the full screen width every 3 s, repeating until
        // stopWaveAnimation cancels it; BarSizeAnimationListener receives the params and the start
        // width.
        int wStart = layoutParams.width;
        int wEnd = getResources().getDisplayMetrics().widthPixels;
        waveAnimator = ValueAnimator.ofInt(wStart, wEnd);

        waveAnimator.addUpdateListener(new BarSizeAnimationListener(this, layoutParams, wStart));
        waveAnimator.setDuration(3000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.start();
    }

    @SuppressLint("NewApi")
    private void stopWaveAnimation() {
        // Does nothing before the first animation. Afterwards it cancels the animator and restores
        // the size captured in the constructor and full opacity, so repeated calls just restore
        // the same values.
        if (waveAnimator != null) {
            waveAnimator.cancel();
            ViewGroup.LayoutParams params = voiceRecordWave.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.width = waveWidth;
            layoutParams.height = waveHeight;
            voiceRecordWave.setLayoutParams(layoutParams);
            voiceRecordWave.setAlpha(1.0F);
        }
    }

    /**
     * State:
     * 0 - failed
     * 1 - success
     * 2 - loading
     */
    private void updateLocation(int state, Weather weather) {
        switch (state) {
            // Failed: no progress or icon, gray error text, and the panel becomes clickable so the
            // user can retry.
            case 0:
                locationProgress.setVisibility(GONE);
                locationIcon.setVisibility(GONE);
                locationText.setTextColor(getContext().getResources().getColor(R.color.event_bar_pop_gray_text));
                locationText.setText(R.string.get_error);
                locationView.setClickable(true);
                break;
            case 1:
                locationProgress.setVisibility(GONE);
                locationIcon.setVisibility(VISIBLE);
                locationText.setTextColor(SkinManager.getInstance().getResourceManager().getColor("event_bar_pop_text"));
                // State 1 needs a non-null weather; the text is district, name and weather type
                // separated by single spaces, and the same string is reported through onBarAction.
                String textString = weather.getDistrict() + " " + weather.getName() + " " + weather.getWeatherType();
                locationText.setText(textString);
                if (listener != null) {
                    listener.onBarAction(this, textString);
                }
                locationView.setClickable(true);
                break;
            case 2:
                locationProgress.setVisibility(VISIBLE);
                locationIcon.setVisibility(GONE);
                locationText.setTextColor(getContext().getResources().getColor(R.color.event_bar_pop_gray_text));
                locationText.setText(R.string.get_location);
                // The panel is unclickable while loading so a tap cannot start another lookup;
                // states 0 and 1 make it clickable again.
                locationView.setClickable(false);
                break;
        }
    }

    public boolean isLocationShown() {
        return locationView.isShown();
    }

    /**
     * Always shows the panel. A null or empty text falls back to the same cached-weather-or-lookup
     * logic as the location button, while any other text is shown as is without changing progress,
     * icon or clickability.
     */
    public void setLocationText(final String text) {
        locationView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(text)) {
            Weather weather = MyApplication.getInstance().getWeatherInfo();
            if (weather == null || weather.getName() == null || weather.getDistrict() == null) {
                AirQualityLoader.loadAirQualityByLocation(getContext());
                updateLocation(2, null);
            } else {
                updateLocation(1, weather);
            }
        } else {
            locationText.setText(text);
        }
    }

    public boolean isVoiceShown() {
        return voiceView.isShown();
    }

    /**
     * Hides the panel and cancels recognition in the same way as the voice button.
     */
    public void hideVoice() {
        if (voiceView != null) {
            voiceView.setVisibility(GONE);
            stopRecognition();
        }
    }

    /**
     * Attaches a keyboard-visibility listener for the activity through BarCallbackAdapter; pair it
     * with unregisterVoice.
     */
    public void registerVoice(Activity activity) {
        KeyboardVisibilityHelper.addListener(activity, new BarCallbackAdapter(this));
    }

    /**
     * Teardown counterpart of registerVoice and the constructor: it removes the keyboard and
     * weather listeners, cancels recognition in the engine, and stops the loading text and the
     * wave.
     */
    public void unregisterVoice(Activity activity) {
        KeyboardVisibilityHelper.removeListener(activity);
        MyApplication.getInstance().removeWeatherListener(this);
        eventManager.send("asr.cancel", null, null, 0, 0);
        voicePresenter.stopLoading();
        stopWaveAnimation();
    }

    /**
     * Weather updates refresh the location text even while the panel is hidden.
     */
    @Override
    public void onWeatherReceived(Weather weather) {
        updateLocation(1, weather);
    }

    @Override
    public void onWeatherError(String result) {
        updateLocation(0, null);
    }

    /**
     * Only the ready, end, partial and finish events change state; the other branches are empty.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.loaded")) {
        } else if (name.equals("asr.unloaded")) {
        } else if (name.equals("asr.ready")) {
            // Engine ready: clear the previous transcript, switch to RECOGNIZE and start the wave.
            recognizeContext = null;
            recognizeState = RECOGNIZE;
            // 引擎准备就绪，可以开始说话
            voicePresenter.startLoading(voiceStatus, getContext().getString(R.string.receiving));
            voiceRecordText.setText(R.string.pressed_stop);
            startWaveAnimation();
        } else if (name.equals("asr.begin")) {
        } else if (name.equals("asr.end")) {
            // The engine reported the end of speech; this is the same transition as a press in
            // RECOGNIZE.
            recognizeState = PARSER;
            voicePresenter.startLoading(voiceStatus, getContext().getString(R.string.parsering));
            voiceRecordText.setText(R.string.pressed_cancel);
            stopWaveAnimation();
            voiceParserProgress.setVisibility(VISIBLE);
        } else if (name.equals("asr.partial")) {
            try {
                // params is JSON, and only results with error 0 are kept, so the last successful
                // partial result is the one shown at finish.
                JSONObject jsonObject = new JSONObject(params);
                int errorCode = jsonObject.getInt("error");
                if (errorCode == 0) {
                    recognizeContext = jsonObject.getString("best_result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.equals("asr.finish")) {
            // asr.cancel is sent first; the error field then decides between showing the
            // transcript and showing the error text, and both paths return to IDLE.
            eventManager.send("asr.cancel", null, null, 0, 0);
            try {
                JSONObject jsonObject = new JSONObject(params);
                int errorCode = jsonObject.getInt("error");
                if (errorCode == 0) {
                    voicePresenter.stopLoading();
                    recognizeState = IDLE;
                    voiceStatus.setText(recognizeContext);
                    if (listener != null) {
                        // The listener receives the final transcript through onBarLabelChanged.
                        listener.onBarLabelChanged(this, recognizeContext);
                    }

                    voiceRecordText.setText(R.string.pressed_start);
                    stopWaveAnimation();
                    voiceParserProgress.setVisibility(INVISIBLE);
                } else {
                    voicePresenter.stopLoading();
                    recognizeState = IDLE;
                    voiceStatus.setText(R.string.recognition_error);
                    voiceRecordText.setText(R.string.pressed_start);
                    stopWaveAnimation();
                    voiceParserProgress.setVisibility(INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.equals("asr.long-speech.finish")) {
        } else if (name.equals("asr.exit")) {
        } else if (name.equals("asr.volume")) {
        } else if (name.equals("asr.audio")) {
        }
    }
}
