/*
 * Lays a full-size content view over a left-hand menu frame and slides between them by translating
 * both horizontally. mOpenOffset, the content's shift in pixels, is the single position value, and
 * setOpenOffset applies it to both views. Buttons go through animateTo; a drag writes the offset
 * directly, and the release picks an end by fling speed or by which half the offset lies in.
 * Touches are taken only from a left-edge strip while closed, or on the exposed content while
 * open.
 */
package com.norlaza.itp.view.residemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlaza.itp.R;

/**
 * 侧滑菜单。
 * <p>
 * 用法（MainActivity.initSlidingMenu()，在 setContentView 之后；放 support Fragment 需要
 * MainActivity 继承 FragmentActivity）：
 * <pre>
 * mSlidingMenu = new SlidingMenu(this);
 * mSlidingMenu.attachToActivity(this);
 * mSlidingMenuFragment = new SlidingMenuFragment(this);
 * getSupportFragmentManager().beginTransaction()
 *         .replace(R.id.sliding_menu_menu_frame, mSlidingMenuFragment).commit();
 * </pre>
 * attachToActivity 把 Activity 现有的内容放进本控件，左侧的菜单容器 id 为
 * R.id.sliding_menu_menu_frame（也可用 setMenu 直接放一个 View）。菜单宽度为本控件宽度减去
 * R.dimen.slidingmenu_offset。从左边缘向右滑或 toggle()/showMenu() 打开；toggle()/showContent()、
 * 点击右侧露出的内容或向左滑关闭。
 */
public class SlidingMenu extends ViewGroup {

	/** 开关动画时长 */
	private static final int DURATION = 250;

	/**
	 * Added as the first child, so the content added later is drawn above it.
	 */
	private FrameLayout mMenuFrame;
	private View mContent;
	private int mBehindOffset;
	private int mEdgeSize;
	private int mTouchSlop;
	/**
	 * Four times the system minimum; a release faster than this decides by direction alone.
	 */
	private int mMinFlingVelocity;

	/**
	 * The intended end state; layout and animation end snap mOpenOffset to it.
	 */
	private boolean mMenuShowing = false;
	/** 内容右移的距离，0 为关闭，菜单宽度为全开 */
	private float mOpenOffset = 0;
	private ValueAnimator mAnimator;

	private boolean mCanDrag;
	private boolean mDragging;
	/**
	 * A press on the exposed content while open; releasing it without a drag closes the menu.
	 */
	private boolean mTapOnContent;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private VelocityTracker mVelocityTracker;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setId(R.id.sliding_menu_menu_frame);
		mMenuFrame.setVisibility(View.INVISIBLE);
		addView(mMenuFrame);
		mBehindOffset = getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		float density = getResources().getDisplayMetrics().density;
		mEdgeSize = (int) (20 * density);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * 把 Activity 当前的内容（setContentView 设置的布局）移入本控件作为内容，本控件替换它的位置
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		FrameLayout content = new FrameLayout(getContext());
		// Index 0 each time, because each removal shifts the rest down; every child moves over in
		// order.
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			content.addView(child);
		}
		setContent(content);
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 设置内容 View */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent);
	}

	/** 以布局文件设置菜单 */
	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, false));
	}

	/** 设置菜单 View（放进菜单容器 sliding_menu_menu_frame） */
	public void setMenu(View menu) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(menu);
	}

	/** 菜单打开时内容露出的宽度（像素） */
	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
		requestLayout();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenuFrame.setVisibility(View.VISIBLE);
		animateTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0);
	}

	private int getMenuWidth() {
		// For example, 1080px wide with a 200px offset gives an 880px menu; an offset wider than
		// the view gives 0.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Before layout there is no width to animate across; onLayout places both views from the
		// state already set.
		if (getWidth() == 0) {
			// 尚未布局，onLayout 时按 mMenuShowing 摆放
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOpenOffset, target);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
				// Clears the field so onLayout can place the views again, and snaps to the end
				// that matches mMenuShowing.
				setOpenOffset(mMenuShowing ? getMenuWidth() : 0);
			}
		});
		mAnimator.start();
	}

	private void setOpenOffset(float offset) {
		mOpenOffset = offset;
		if (mContent != null) {
			mContent.setTranslationX(offset);
		}
		// 菜单随内容一起移动
		mMenuFrame.setTranslationX(offset - getMenuWidth());
		mMenuFrame.setVisibility(offset > 0 || mMenuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Both children get exact sizes, so their own size requests are ignored.
		int menuWidth = Math.max(0, width - mBehindOffset);
		mMenuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mMenuFrame.layout(0, 0, mMenuFrame.getMeasuredWidth(), height);
		if (mContent != null) {
			mContent.layout(0, 0, width, height);
		}
		// During an animation or drag that motion owns the offset; otherwise layout re-applies the
		// resting position, which also fits a changed width.
		if (mAnimator == null && !mDragging) {
			setOpenOffset(mMenuShowing ? getMenuWidth() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// Once open, a press at or beyond mOpenOffset lands on the exposed content and is
			// taken at once, so the content's children never get it.
			mTapOnContent = mMenuShowing && mDownX >= mOpenOffset;
			// 关闭时只有左边缘可拖出菜单；打开时点到内容就由本控件处理（点击关闭、左滑关闭）
			mCanDrag = mTapOnContent || (!mMenuShowing && mDownX <= mEdgeSize);
			return mTapOnContent;
		case MotionEvent.ACTION_MOVE:
			// Moves are taken only after an eligible press and a mostly horizontal move past the
			// slop, so vertical scrolling in children still works.
			return mCanDrag && startDragIfMoved(ev);
		default:
			return false;
		}
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			mLastX = ev.getX();
			// The running animation is stopped so the finger alone moves the offset, and clearing
			// the field lets onLayout stop deferring.
			if (mAnimator != null) {
				mAnimator.cancel();
				mAnimator = null;
			}
			mMenuFrame.setVisibility(View.VISIBLE);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanDrag) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || startDragIfMoved(ev)) {
				// Moves by the finger's x delta, clamped between closed and fully open.
				float offset = mOpenOffset + ev.getX() - mLastX;
				mLastX = ev.getX();
				setOpenOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				mDragging = false;
				// Fast releases decide by direction, slower ones by position: with an 880px menu,
				// anything past 440px opens and the rest closes.
				if (velocity > mMinFlingVelocity) {
					showMenu();
				} else if (velocity < -mMinFlingVelocity) {
					showContent();
				} else if (mOpenOffset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mTapOnContent && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent();
			}
			mCanDrag = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return true;
		default:
			return true;
		}
	}
}
