/*
 * Base activity that wraps whatever layout a subclass sets in a vertical LinearLayout with a
 * ZPActionBar on top, and feeds the bar's clicks back to itself through onActionBarClick and
 * onBackButtonPressed. All three setContentView overloads end in the one taking LayoutParams,
 * which builds the wrapper, applies the themed background, installs it and registers the activity
 * with SkinManager; onDestroy unregisters it. On Lollipop and later the status bar is made
 * transparent unless setStatusBarTranslucent(false) is called before this class's onCreate runs.
 */
package zwp.library.app;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zhy.changeskin.SkinManager;

import zwp.library.StyleableIds;

public abstract class BaseActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity
{
	
	private View contentView;
	
	private View contentLayout;
	
	private ZPActionBar actionBar;
	
	/**
	 * Read only in onCreate, so setting it after onCreate has no effect.
	 */
	private boolean statusBarTranslucent = true;
	
	private View.OnClickListener actionBarClickListener = new ActionBarClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (statusBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();  
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Lets content lay out behind the status bar; with the bar's color transparent, the
			// wrapper background shows through there.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); 
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
	
	public void setStatusBarTranslucent(boolean statusBarTranslucent){
		this.statusBarTranslucent = statusBarTranslucent;
	}

	@Override
	public void setContentView(View view)
	{
		setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(int resourceId)
	{
		// Inflated without a parent, so any layout params on the resource's root are dropped and
		// the view gets MATCH_PARENT both ways from the next overload.
		View view = getLayoutInflater().inflate(resourceId, null);
		setContentView(view);
	}
	
	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params)
	{
		this.contentView = contentView;
		LinearLayout layout = new LinearLayout(this);
		
		TypedArray a = getTheme().obtainStyledAttributes(StyleableIds.ZPActionBar);
		int background = a.getResourceId(StyleableIds.ZPActionBar_zpActivityBackground, 0);
		if(background != 0){
			layout.setBackgroundResource(background);
			// The tag names the resource entry so SkinManager can swap this background when the
			// skin changes.
			layout.setTag("skin:" + getResources().getResourceEntryName(background) + ":background");
			SkinManager.getInstance().injectSkin(layout);
		}

		a.recycle();
		
		layout.setOrientation(LinearLayout.VERTICAL);
		actionBar = new ZPActionBar(this);
		actionBar.setListener(actionBarClickListener);
		layout.addView(actionBar);
		layout.addView(contentView, params);
		contentLayout = layout;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Pads the wrapper by the system window insets, so the action bar sits below the
			// status bar even with the full-screen layout flag set in onCreate.
			contentLayout.setFitsSystemWindows(true);
		}
		
		super.setContentView(contentLayout);
		
		SkinManager.getInstance().register(this);
	}
	
	public View getContentView(){
		return contentView;
	}

	public ZPActionBar getZPActionBar()
	{
		return actionBar;
	}

	/**
	 * false hides both back buttons, for screens whose custom view brings its own close button;
	 * true shows the text button if it has a title, else the image button.
	 */
	public void setHomeAsUpEnabled(boolean enabled)
	{
		int visibility = enabled ? View.VISIBLE : View.GONE;
		// Needs setContentView to have run first, since actionBar is null until then; an empty
		// back title counts as untitled, which selects the image button.
		boolean titled = ((Button) actionBar.getBackButton()).getText().length() > 0;
		actionBar.getBackButton().setVisibility(titled ? visibility : View.GONE);
		actionBar.getBackImageButton().setVisibility(titled ? View.GONE : visibility);
	}

	public void onBackButtonPressed(View backButton)
	{
		onBackPressed();
	}
	
	/**
	 * Called with 0 for back, 1 for right and 2 for the custom view; empty by default for
	 * subclasses to override.
	 */
	public void onActionBarClick(int type){
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}
}
