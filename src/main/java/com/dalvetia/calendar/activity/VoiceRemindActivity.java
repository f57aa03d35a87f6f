/*
 * Turns a spoken sentence into a reminder draft. On creation it checks the audio and related
 * permissions, then sends "asr.start" to the speech SDK's EventManager and handles the events it
 * reports back in onEvent. recognitionState is shared by onClick, the start and cancel helpers and
 * onEvent, and decides what a tap on the record button does. Semantic text from partial results is
 * kept in parsedText. On "asr.finish" ReminderTextParser splits that text into a task and a
 * trigger time, packed into a Reminder2, which is either returned to the caller or handed to
 * AddEventRemindActivity, whose result is passed back before closing.
 */
package com.dalvetia.calendar.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.dalvetia.calendar.adapter3.VoiceRemindAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.panel.LoadingTextAnimator;
import com.dalvetia.calendar.reminder.ReminderTextParser;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRemindActivity extends android.support.v4.app.FragmentActivity
        implements View.OnClickListener, EventListener
{

	private TextView statusText;
	private ProgressBar parserProgress;
	View recordWave;
	private LoadingTextAnimator statusHelper;
	private EventManager eventManager;
	private TextView recordText;
	private ListView phraseList;
	/**
	 * Example phrases shown in the list as a guide for what to say; they are only displayed and
	 * never sent to the recognizer.
	 */
	private static String[] samplePhrases={
			"一会儿提醒我热饭",
			"过3小时提醒我去拿包裹",
			"5点30提醒我看电视",
			"明天下午1点提醒我去学校",
			"两天后是妈妈的生日",
			"5月20日是爸爸的生日",
			"农历八月初八是奶奶的生日"
	};
	/**
	 * Set to 1 by startRecognition, to 2 on asr.ready, to 3 on a stop tap or asr.end, and back to
	 * 0 on cancel or at asr.finish.
	 */
	private int recognitionState = 0;// 0未识别，1准备识别，2识别中，3解析中
	/**
	 * Cleared on asr.ready, so semantic text from an earlier session cannot reach the asr.finish
	 * handling of a new one.
	 */
	private String parsedText;
	private ValueAnimator waveAnimator;
	/**
	 * The wave view's inflated layout size, captured so stopWaveAnimation can restore it after the
	 * animator has resized the view.
	 */
	private int waveWidth;
	private int waveHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_remind);
		SkinManager.getInstance().register(this);
		
		statusText = (TextView) findViewById(R.id.voice_remind_status);
		parserProgress = (ProgressBar) findViewById(R.id.voice_remind_parser_progress);
		recordWave = findViewById(R.id.voice_remind_record_wave);
		
		ImageButton recordButton = (ImageButton) findViewById(R.id.voice_remind_record_btn);
		Button closeButton = (Button) findViewById(R.id.voice_remind_close_btn);
		recordText = (TextView) findViewById(R.id.voice_remind_record_text);
		
		phraseList = (ListView) findViewById(R.id.voice_remind_list);
		phraseList.setAdapter(new VoiceRemindAdapter(this, samplePhrases));
		
		// Read here, before any animation runs, because the animator listener later changes these
		// same LayoutParams.
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) recordWave.getLayoutParams();
		waveWidth = params.width;
		waveHeight = params.height;
		
		recordButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		statusHelper = new LoadingTextAnimator();
		// Listener is registered before requestPermissions, which calls startRecognition at once
		// when nothing is missing and so needs the event manager ready.
		eventManager = EventManagerFactory.create(this, "asr");
		eventManager.registerListener(this);
		requestPermissions();
		parserProgress.setIndeterminateDrawable(
				SkinManager.getInstance().getResourceManager()
						.getDrawableByName("voice_remind_progress"));
	}
	
	/**
	 * Collects only the permissions not yet granted and asks for them in one request with code
	 * 100; if none are missing, recognition starts immediately and onRequestPermissionsResult is
	 * not involved.
	 */
	private void requestPermissions()
	{
		String[] permissions = {
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.INTERNET,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		List<String> permissionsList = new ArrayList<>();
		for (String permission : permissions)
		{
			if (!(android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED))
			{
				permissionsList.add(permission);
				// 进入到这里代表没有权限.
			}
		}
		String[] permissionsArray = new String[permissionsList.size()];
		if (!permissionsList.isEmpty())
		{
			// 统一请求权限
			ActivityCompat.requestPermissions(this, permissionsList.toArray(permissionsArray), 100);
		}
		else
		{
			// 说明权限都已经通过
			startRecognition();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
			case 100:
			{
				// A single denied permission closes the activity; recognition starts only after
				// the loop finds every result granted.
				for (int result : grantResults)
				{
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						finish();
						return;
					}
				}
				startRecognition();
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of AddEventRemindActivity, the only activity started from here,
		// unchanged to this activity's caller and then closes.
		setResult(resultCode, data);
		onBackPressed();
		
	}
	
	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.voice_remind_record_btn:
				// The same button cancels while preparing or parsing, stops capture while
				// listening, and starts a new session when idle.
				switch (recognitionState)
				{
					case 0:
						startRecognition();
						break;
					case 1:
					case 3:
						cancelRecognition();
						break;
					case 2:
						// Sets up the same parsing display as the asr.end branch of onEvent, so
						// stopping by hand and stopping by silence look identical.
						recognitionState = 3;
						statusHelper.startLoading(statusText, getString(R.string.parsering));
						recordText.setText(R.string.pressed_cancel);
						stopWaveAnimation();
						parserProgress.setVisibility(View.VISIBLE);
						eventManager.send("asr.stop", null, null, 0, 0);
						break;
				}
				break;
			case R.id.voice_remind_close_btn:
				onBackPressed();
				break;
			
		}
	}
	
	private void startRecognition()
	{
		// Only the preparing state is shown here; listening begins when the engine reports
		// asr.ready.
		recognitionState = 1;
		statusHelper.startLoading(statusText, getString(R.string.preparing));
		recordText.setText(R.string.pressed_cancel);
		// Options are serialized to JSON for the start event: a sound resource for each stage, a
		// pid value, and volume events turned off.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("sound_start", R.raw.bdspeech_recognition_start);
		params.put("sound_end", R.raw.bdspeech_speech_end);
		params.put("sound_success", R.raw.bdspeech_recognition_success);
		params.put("sound_error", R.raw.bdspeech_recognition_error);
		params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);
		params.put("pid", 15361);
		params.put("accept-audio-volume", false);
		String event = null;
		event = "asr.start";
		// 发送开始事件
		String json = null;
		json = new JSONObject(params).toString();
		eventManager.send(event, json, null, 0, 0);
	}
	
	private void cancelRecognition()
	{
		// Back to idle; no result from the cancelled session is handled afterwards.
		recognitionState = 0;
		statusHelper.stopLoading();
		statusText.setText(R.string.canceled);
		recordText.setText(R.string.pressed_start);
		parserProgress.setVisibility(View.INVISIBLE);
		eventManager.send("asr.cancel", null, null, 0, 0);
		
	}
	
	/**
	 * Sweeps the wave width from its current size to the screen width over 3 seconds, repeating
	 * until cancelled; VoiceRemindAnimListener applies each value. For example, width 200 on a
	 * 1080-pixel screen sweeps 200 to 1080 again and again.
	 */
	private void startWaveAnimation()
	{
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) recordWave.getLayoutParams();
		final int fromWidth = params.width;
		final int widthPixels = getResources().getDisplayMetrics().widthPixels;
		waveAnimator = ValueAnimator.ofInt(fromWidth, widthPixels);
		waveAnimator.addUpdateListener(
				new VoiceRemindAnimListener(this, params, fromWidth));
		waveAnimator.setDuration(3000);
		waveAnimator.setRepeatCount(ValueAnimator.INFINITE); //表示一直播放
		waveAnimator.start();
	}
	
	private void stopWaveAnimation()
	{
		// Does nothing until an animation has been created; otherwise restores the size from
		// onCreate and full opacity, since cancelling can leave the view mid-sweep.
		if (waveAnimator != null)
		{
			waveAnimator.cancel();
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) recordWave.getLayoutParams();
			params.width = waveWidth;
			params.height = waveHeight;
			recordWave.setLayoutParams(params);
			recordWave.setAlpha(1F);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels any running session before the activity is torn down.
		eventManager.send("asr.cancel", null, null, 0, 0);
		statusHelper.stopLoading();
		if (waveAnimator != null)
		{
			waveAnimator.cancel();
		}
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}

	@Override
	public void onEvent(final String name, String params, byte[] data, int offset, int length)
	{
		if (name.equals("asr.loaded")
				|| name.equals("asr.unloaded"))
		{
		}
		else if (name.equals("asr.ready"))
		{
			// 引擎准备就绪，可以开始说话
			parsedText = null;
			recognitionState = 2;
			statusHelper.startLoading(statusText, getString(R.string.receiving));
			recordText.setText(R.string.pressed_stop);
			startWaveAnimation();
		}
		else if (name.equals("asr.begin"))
		{
			// 检测到用户的已经开始说话
		}
		else if (name.equals("asr.end"))
		{
			// 检测到用户的已经停止说话
			recognitionState = 3;
			statusHelper.startLoading(statusText, getString(R.string.parsering));
			recordText.setText(R.string.pressed_cancel);
			stopWaveAnimation();
			parserProgress.setVisibility(View.VISIBLE);
		}
		else if (name.equals("asr.partial"))
		{
			// 临时识别结果, 含有nlu_result时取出语义理解结果
			if (params.contains("\"nlu_result\"") && length > 0 && data.length > 0)
			{
				try
				{
					parsedText = new JSONObject(new String(data, offset, length))
							.getJSONObject("merged_res")
							.getJSONObject("semantic_form")
							.getString("parsed_text");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (name.equals("asr.finish"))
		{
			// 识别结束， 最终识别结果或可能的错误
			eventManager.send("asr.cancel", null, null, 0, 0);
			
			try
			{
				JSONObject json = new JSONObject(params);
				int error = json.getInt("error");
				// A nonzero error code, or no semantic text captured, ends in the error state
				// without building a reminder.
				if (error != 0 || TextUtils.isEmpty(parsedText))
				{
					statusHelper.stopLoading();
					recognitionState = 0;
					statusText.setText(R.string.recognition_error);
					recordText.setText(R.string.pressed_start);
					stopWaveAnimation();
					parserProgress.setVisibility(View.INVISIBLE);
					return;
				}
				statusHelper.stopLoading();
				recognitionState = 0;
				statusText.setText(parsedText);
				stopWaveAnimation();
				parserProgress.setVisibility(View.INVISIBLE);
				
				String taskText = ReminderTextParser.extractTaskText(parsedText);
				long triggerTime = ReminderTextParser.computeTriggerTime(parsedText);
				
				// An empty task text leaves the screen idle with the parse-failure message and
				// builds no reminder.
				if (TextUtils.isEmpty(taskText))
				{
					recordText.setText(R.string.parser_failed);
					return;
				}
				recordText.setText(R.string.pressed_start);
				// A trigger time of zero or less falls back to the current day; the third argument
				// is 0 when the text contains 农历, otherwise 1.
				Reminder2 remind = new Reminder2(
						taskText,
						triggerTime > 0 ? new CalendarDay(triggerTime) : new CalendarDay(Calendar.getInstance()),
						parsedText.contains("农历") ? 0 : 1,
						new Reminder(),
						new RepeatRule());
				Intent addPeriod = new Intent(this, AddEventRemindActivity.class);
				addPeriod.putExtra("remind", remind);
				
				// When opened with from_remind, the draft goes back to the caller in the result
				// intent with RESULT_CANCELED; otherwise AddEventRemindActivity opens with
				// from_voice and request code 1, and its result arrives in onActivityResult.
				if (getIntent().getBooleanExtra("from_remind", false))
				{
					setResult(RESULT_CANCELED, addPeriod);
					onBackPressed();
				}
				else
				{
					addPeriod.putExtra("from_voice", true);
					startActivityForResult(addPeriod, 1);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (name.equals("asr.long-speech.finish"))
		{
			// 长语音结束事件
		}
		else if (name.equals("asr.exit"))
		{
			// 引擎退出事件
		}
		else if (name.equals("asr.volume"))
		{
			// 音量监听
		}
		else if (name.equals("asr.audio"))
		{
			// 二进制数据输出
		}
	}
}
