/*
 * Custom action bar view that inflates a fixed layout into itself, then looks up its title,
 * custom-view container, back and right buttons (each with a text and an image variant), badge
 * layouts and progress bar. Theme attributes read in the constructor set backgrounds, text
 * appearances, the progress drawable and the back image. On each side, setting a title shows the
 * text button and hides the image one, and setting an image does the reverse; title and custom
 * view exclude each other the same way. The single listener from setListener goes on every
 * clickable part, which the listener tells apart by id.
 */
package zwp.library.app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.changeskin.SkinManager;

import zwp.library.AttrIds;
import zwp.library.DimenIds;
import zwp.library.LayoutIds;
import zwp.library.StyleableIds;
import zwp.library.ViewIds;

public class ZPActionBar extends RelativeLayout
{

	private LayoutInflater inflater;
	
	private RelativeLayout rootLayout;

	private TextView titleView;

	private LinearLayout customViewContainer;

	private Button backButton;

	private ImageButton backImageButton;

	private ViewGroup backBadgeLayout;

	private Button rightButton;

	private ImageButton rightImageButton;

	private ViewGroup rightBadgeLayout;
	
	private ProgressBar loadingView;

	/**
	 * Pixel height taken at construction; the platform's own status_bar_height replaces the
	 * library default when found.
	 */
	private int statusBarHeight;

	private int backAvatarPadding;

	private int badgePadding;

	public ZPActionBar(Context context)
	{
		this(context, null);
	}

	public ZPActionBar(Context context, AttributeSet attrs)
	{
		// Uses the zpActionBarStyle theme attribute as the default style source.
		this(context, attrs, AttrIds.zpActionBarStyle);
	}
	
	public ZPActionBar(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With attachToRoot true, inflate returns this view itself, so rootLayout is this
		// ZPActionBar rather than the layout's inner root.
		rootLayout = (RelativeLayout) inflater.inflate(LayoutIds.actionbar, this, true);
		
		// Each id must exist in the inflated layout with the cast type; a missing id leaves a null
		// field that fails on first use.
		titleView = (TextView) findViewById(ViewIds.actionbar_title);

		customViewContainer = (LinearLayout) findViewById(ViewIds.actionbar_customview);

		backButton = (Button) findViewById(ViewIds.actionbar_backbutton);

		backImageButton = (ImageButton) findViewById(ViewIds.actionbar_backimagebutton);

		backBadgeLayout = (ViewGroup) findViewById(ViewIds.actionbar_backbutton_badge_layout);

		rightButton = (Button) findViewById(ViewIds.actionbar_rightbutton);

		rightImageButton = (ImageButton) findViewById(ViewIds.actionbar_rightimagebutton);

		rightBadgeLayout = (ViewGroup) findViewById(ViewIds.actionbar_rightbutton_badge_layout);
		
		loadingView = (ProgressBar) findViewById(ViewIds.actionbar_loadingview);
		
		// Values come from the XML attributes first, then from the style named by defStyle.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.ZPActionBar, defStyle, 0);
		
		//根布局
		int background = a.getResourceId(StyleableIds.ZPActionBar_zpBackground, 0);
		// A resource id of 0 means the attribute is unset, so the layout's own background stays.
		if(background != 0){
			rootLayout.setBackgroundResource(background);
			
			rootLayout.setTag("skin:" + getResources().getResourceEntryName(background) + ":background");
			SkinManager.getInstance().injectSkin(rootLayout);
		}

		//标题
		int titleTextAppearance = a.getResourceId(StyleableIds.ZPActionBar_zpTitleTextAppearence, 0);
		if (titleTextAppearance != 0)
		{
			titleView.setTextAppearance(context, titleTextAppearance);
		}
		
		//按钮背景
		background = a.getResourceId(StyleableIds.ZPActionBar_zpButtonBackground, 0);
		if (background != 0)
		{
			// All four button variants share one background so switching between text and image
			// keeps the same look.
			backButton.setBackgroundResource(background);
			backImageButton.setBackgroundResource(background);
			rightButton.setBackgroundResource(background);
			rightImageButton.setBackgroundResource(background);
		}

		//按钮文字
		int buttonTextAppearance = a.getResourceId(StyleableIds.ZPActionBar_zpButtonTextAppearence, 0);
		if (buttonTextAppearance != 0)
		{
			// Only the text buttons take a text appearance; the image buttons have no text.
			backButton.setTextAppearance(context, buttonTextAppearance);
			rightButton.setTextAppearance(context, buttonTextAppearance);
		}
		
		//进度条样式
		Drawable loadingViewDrawable = a.getDrawable(StyleableIds.ZPActionBar_zpLoadingView);
		if(loadingViewDrawable != null){
			loadingView.setProgressDrawable(loadingViewDrawable);
		}

		int backImageSrc = a.getResourceId(StyleableIds.ZPActionBar_zpBackButtonImage, 0);
		if(backImageSrc != 0){
			// Goes through setBackButtonImage, so a themed back image also hides the text back
			// button.
			setBackButtonImage(backImageSrc);
		}
		
		a.recycle();
		Resources resources = getResources();
		statusBarHeight = resources.getDimensionPixelSize(DimenIds.statusbar_height);
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and then the library
		// default from the line above stays.
		if (resourceId > 0)
		{
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		
		backAvatarPadding = resources.getDimensionPixelSize(DimenIds.actionbar_back_avatar_padding);
		badgePadding = resources.getDimensionPixelSize(DimenIds.actionbar_badge_padding);
	}
	
	public void hide()
	{
		setVisibility(View.GONE);
	}
	
	public void show()
	{
		setVisibility(View.VISIBLE);
	}

	public void showBadge()
	{
		// isShown is false whenever an ancestor is hidden or the view is detached, so while the
		// bar is hidden this still sets the badge VISIBLE, ready for when the bar is shown.
		if (!backBadgeLayout.isShown())
		{
			backBadgeLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideBadge()
	{
		// The badge's own visibility is checked, so this works while the bar is hidden or detached.
		if (backBadgeLayout.getVisibility() != View.GONE)
		{
			backBadgeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title)
	{
		// Showing the title hides the custom view container, so only one of the two occupies the
		// center.
		titleView.setVisibility(View.VISIBLE);
		customViewContainer.setVisibility(View.GONE);
		titleView.setText(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(int titleId)
	{
		titleView.setVisibility(View.VISIBLE);
		customViewContainer.setVisibility(View.GONE);
		titleView.setText(titleId);
	}

	/**
	 * 设置自定义内容区域View
	 */
	public void setCustomView(View customView)
	{
		titleView.setVisibility(View.GONE);
		customViewContainer.setVisibility(View.VISIBLE);
		// Only one custom view is kept; any previous one is removed first.
		customViewContainer.removeAllViews();
		customViewContainer.addView(customView);
	}

	/**
	 * 设置自定义内容区域View
	 */
	public void setCustomView(View view, ViewGroup.LayoutParams params)
	{
		titleView.setVisibility(View.GONE);
		customViewContainer.setVisibility(View.VISIBLE);

		customViewContainer.removeAllViews();
		// The container gets fresh RelativeLayout params of the given width and height, which
		// carry no placement rules, and the same params object is then used for the child.
		customViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width,params.height));
		customViewContainer.addView(view,params);
	}

	/**
	 * 设置自定义内容区域View
	 * 
	 * @param customViewResId
	 */
	public void setCustomView(int customViewResId)
	{
		// Inflated without a parent, so the resource root's layout params are dropped and addView
		// applies default ones.
		View view = inflater.inflate(customViewResId, null);
		setCustomView(view);
	}

	/**
	 * 设置自定义内容区域View
	 * 
	 * @param customViewResId
	 */
	public void setCustomView(int customViewResId, android.view.ViewGroup.LayoutParams lp)
	{

		View view = inflater.inflate(customViewResId, null);
		setCustomView(view,lp);
	}

	/**
	 * 设置返回按钮文字
	 */
	public void setBackButtonTitle(String title)
	{
		// Showing the text back button hides the image one; setBackButtonImage does the reverse.
		backButton.setVisibility(View.VISIBLE);
		backImageButton.setVisibility(View.GONE);
		backButton.setText(title);
	}

	/**
	 * 设置返回按钮文字
	 */
	public void setBackButtonTitle(int titleId)
	{
		backButton.setVisibility(View.VISIBLE);
		backImageButton.setVisibility(View.GONE);
		backButton.setText(titleId);
	}

	public void setBackButtonImage(Drawable image)
	{
		backButton.setVisibility(View.GONE);
		backImageButton.setVisibility(View.VISIBLE);
		backImageButton.setImageDrawable(image);
	}

	/**
	 * 设置返回按钮图片
	 */
	public void setBackButtonImage(int imageResId)
	{
		backButton.setVisibility(View.GONE);
		backImageButton.setVisibility(View.VISIBLE);
		backImageButton.setImageResource(imageResId);
	}

	/**
	 * 设置返回按钮图片
	 */
	public void setBackButtonImage(Bitmap image)
	{
		backButton.setVisibility(View.GONE);
		backImageButton.setVisibility(View.VISIBLE);
		backImageButton.setImageBitmap(image);
	}
	
	public void resetBackPadding(){
		backImageButton.setPadding(0, 0, 0, 0);
		// Undoes setBackAvatarPadding: the image button loses its padding and the badge gets the
		// same padding on all four sides.
		backBadgeLayout.setPadding(badgePadding, badgePadding, badgePadding, badgePadding);
	}

	public void setBackAvatarPadding()
	{
		// Left padding is twice the avatar padding and right padding zero; with an avatar padding
		// of 4px this gives left 8, top 4, right 0, bottom 4.
		backImageButton.setPadding(backAvatarPadding * 2, backAvatarPadding, 0, backAvatarPadding);
		backBadgeLayout.setPadding(badgePadding, backAvatarPadding, 0, badgePadding);
	}

	/**
	 * 设置右边按钮文字
	 */
	public void setRightButtonTitle(String title)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightImageButton.setVisibility(View.GONE);
		rightButton.setText(title);
	}

	/**
	 * 设置右边按钮文字
	 */
	public void setRightButtonTitle(int titleId)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightImageButton.setVisibility(View.GONE);
		rightButton.setText(titleId);
	}

	public void setRightButtonImage(Drawable image)
	{
		rightButton.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageDrawable(image);
	}

	/**
	 * 设置右边按钮图片
	 */
	public void setRightButtonImage(int imageResId)
	{
		rightButton.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(imageResId);
	}

	/**
	 * 设置右边按钮图片
	 */
	public void setRightButtonImage(Bitmap image)
	{
		rightButton.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageBitmap(image);
	}
	
	public void setRightButtonEnable(boolean flag)
	{
		// Only the text variant changes; the right image button keeps its enabled state.
		rightButton.setEnabled(flag);
	}

	public void setListener(View.OnClickListener listener)
	{
		// One listener on all five clickable parts; ActionBarClickListener distinguishes them by
		// view id. The title view gets none.
		backButton.setOnClickListener(listener);
		backImageButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
		rightImageButton.setOnClickListener(listener);
		customViewContainer.setOnClickListener(listener);
	}
	
	public ProgressBar getLoadingView(){
		return loadingView;
	}

	public View getBackButton()
	{
		return backButton;
	}

	public View getBackImageButton()
	{
		return backImageButton;
	}

	public View getRightButton()
	{
		return rightButton;
	}

	public View getRightImageButton()
	{
		return rightImageButton;
	}

	public int getStatusBarHeight()
	{
		return statusBarHeight;
	}
}
