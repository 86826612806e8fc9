/*
 * Runs a swipeable card deck over a bottom button bar. onFinishInflate collects the cards in
 * reverse child order, so cardViews.get(0) is the top card, and onLayout stacks them with growing
 * offsets and shrinking scales and records the top card's origin. A ViewDragHelper lets the user
 * drag only the top card. A release or a button press slides the card off through
 * smoothSlideViewTo and queues it in animatingViews. Once the helper goes idle, computeScroll
 * calls recycleTopCard, which moves the card to the back, binds a later item to it and advances
 * currentIndex. setData must run before any drag is captured.
 */
package com.renreto.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renreto.app.R;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题：卡片控件
 */
@SuppressLint({"HandlerLeak", "NewApi", "ClickableViewAccessibility"})
public class CardSlidePanel extends ViewGroup {

	// Ordered top first: index 0 is the only draggable card, and recycled cards are appended at
	// the end.
	private List<CardItemView> cardViews = new ArrayList<>();

	// Cards that are sliding off, in release order; recycleTopCard always consumes the front
	// entry.
	private List<View> animatingViews = new ArrayList<>();//执行动画的视图

	// Taken from the top card in onLayout, and used as the rest position for snapping back and for
	// recycling.
	private int originLeft = 0;//顶层卡片的初始位置
	private int originTop = 0;
	private int panelWidth = 0;//面板宽度
	private int panelHeight = 0;//面板高度
	private int cardWidth = 0;//卡片宽度
	private int bottomGap = 40;//底部按钮和卡片的间隔
	private int stackGap = 40;//卡片之间的间隔

	private List<CampaignItemData> campaignItems;
	// Guards recycleTopCard and flyOutCard; computeScroll synchronizes on the panel itself instead
	// of this object.
	private Object lock = new Object();//保证数据线程安全同步锁

	private View bottomLayout;//卡片下面的按钮布局

	View leftButton;
	View rightButton;
	
	// Advanced by recycleTopCard, which caps it at the last item index.
	int currentIndex = 0;//当前展示的是第几张，从0开始

	// tryCaptureView refuses new drags while this is true, and computeScroll clears it once the
	// drag helper is idle.
	boolean settling = false;//自动滑动标志

	CardSwitchListener switchListener;//卡片切换监听

	public interface CardSwitchListener {

		void onShow(int index);

		void onCardVanish(int index, int type);

		void onItemClick(View cardView, int index);
	}

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//属性0：底部布局与卡片的距离；属性1：卡片之间的距离
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.card);
		// Index 0 is the gap to the bottom bar and index 1 the gap between stacked cards; each
		// falls back to 40 px, and the float dimension is truncated to int.
		bottomGap = (int) a.getDimension(0, bottomGap);
		stackGap = (int) a.getDimension(1, stackGap);
		// A sensitivity of 10 divides the helper's touch slop by 10, so a drag starts after very
		// little finger movement.
		dragHelper = ViewDragHelper.create(this, 10.0f, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);

		a.recycle();

		gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();


		cardViews.clear();

		int size = getChildCount();

		// Walking the children backwards makes the last declared child, which draws on top, become
		// cardViews index 0. Every child other than the bottom layout is cast to CardItemView, so
		// any other child type throws ClassCastException.
		for (int i = size-1; i>=0;i--) {
			View childView = getChildAt(i);
			if(childView.getId() == R.id.card_bottom_layout) {
				bottomLayout = childView;
				bindBottomButtons();
			}else {
				CardItemView card = (CardItemView) childView;
				// The tag is the child position plus one. The click handler subtracts one again when a
				// card itself is clicked.
				card.setTag(i+1);

				//监听卡片的点击
				card.activityImage.setOnClickListener(clickListener);
				cardViews.add(card);
			}
		}

	}
	
	// Must run after bottomLayout is set; both button ids have to exist in it, or
	// setOnClickListener is called on null.
	private void bindBottomButtons() {

		leftButton = bottomLayout.findViewById(R.id.card_left_btn);
		rightButton = bottomLayout.findViewById(R.id.card_right_btn);

		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
	}

	/**
	 * 在一卡划走之后，将被划走的卡置到最底层，并绑定新数据
	 */
	private void recycleTopCard(){
		synchronized (lock) {//有可能底层卡片被反复移动，而此方法反复被调用

			if (animatingViews.size() == 0) {
				return;
			}

			CardItemView vanishedCard = (CardItemView) animatingViews.get(0);

			if(vanishedCard.getLeft() == originLeft){//已回到出发点，只移出动画列表
				animatingViews.remove(0);
			}else {
				// offsetLeftAndRight and offsetTopAndBottom take deltas, so subtracting the
				// current position returns the card to originLeft and to originTop plus 2
				// stackGap, the third-layer slot that onLayout uses for every deep card.
				vanishedCard.offsetLeftAndRight(originLeft - vanishedCard.getLeft());
				vanishedCard.offsetTopAndBottom((originTop - vanishedCard.getTop()) + 2*stackGap);
				vanishedCard.setScaleX(0.84000003f);
				vanishedCard.setScaleY(0.84000003f);

				// bringToFront moves a child to the end of the draw order; going from the last
				// card down to index 1 leaves index 1 drawn topmost and the recycled index 0 card
				// below every other card.
				for(int i=cardViews.size()-1;i>0;i--){
					cardViews.get(i).bringToFront();
				}
				//将要显示的卡片赋图像
				int aboutToShowIndex = currentIndex+4;
				if(aboutToShowIndex < campaignItems.size()){
					vanishedCard.bindCampaign(campaignItems.get(aboutToShowIndex));
				}else {
					vanishedCard.setVisibility(INVISIBLE);

				}

				//将划走的卡片移到列表末尾
				cardViews.remove(vanishedCard);
				cardViews.add(vanishedCard);
				animatingViews.remove(0);
				//将当前展示的卡片的索引刷新
				if(currentIndex+1 < campaignItems.size()) {
					currentIndex ++;
				}

				if(switchListener!=null){
					LogUtils.debug("isShowing:" + currentIndex);
					switchListener.onShow(currentIndex);
				}
			}
		}
	}

	/**
	 * 根据一个卡片的滑动情况，调整其下面卡片的位置和缩放
	 * @param changedView 当前划动的卡片，应该为原顶部
	 */
	private void updateStackedCards(View changedView) {
		// Drag progress is the summed horizontal and vertical distance over 400, capped at 1; the
		// second layer starts only after 0.2. A drag of 200 px right gives 0.5 for layer 1 and 0.3
		// for layer 2.
		int dLeft = changedView.getLeft();
		int dTop = Math.abs(changedView.getTop()-originTop);
		int dx = Math.abs(dLeft - originLeft);
		float trans = (dTop + dx)/400f; //卡片可移过距离为400


		float trans2 = (trans - 0.2f);
		trans2 = trans2 < 0 ? 0 : trans2;
		trans2 = trans2 > 1 ? 1 : trans2;

		trans = trans > 1 ? 1 : trans;

		scaleStackedCard(changedView, trans, 1);
		scaleStackedCard(changedView, trans2, 2);

	}

	/**
	 * 缩放其下面的卡片，每层缩放0.08
	 * @param changedView 当前卡片
	 * @param scaleLevel 缩放进度（0~1）
	 * @param index 相对当前卡片的层数
	 */
	private void scaleStackedCard(View changedView, float scaleLevel, int index){

		int position = cardViews.indexOf(changedView);

		int yBase = index*stackGap;
		float scaleBase = 1.0f - 0.08f*index;
		int yNext = (index -1)*stackGap;
		float scaleNext = 1.0f - 0.08f*(index-1);

		// Interpolates between this layer's resting scale and the one above; layer 1 at progress
		// 0.5 gives 0.92 + 0.08 * 0.5 = 0.96. With stackGap 40 its offset goes from 40 to 20.
		float scale = scaleBase + (scaleNext - scaleBase) * scaleLevel;

		View cardView = cardViews.get(position+index);

		// The target is an offset from originTop, so the card's current offset is subtracted to
		// give the delta that offsetTopAndBottom needs.
		cardView.offsetTopAndBottom((int)((yBase + (yNext - yBase)*scaleLevel)) - (cardView.getTop() - originTop));
		cardView.setScaleX(scale);
		cardView.setScaleY(scale);
	}

	/**
	 * 在手指划动的情况下，滑动结束，执行动画
	 * @param releasedCard 当前触摸的卡片
	 * @param xvel 卡片在x轴上的速度
	 * @param yvel 卡片在y轴上的速度
	 */
	private void settleCard(View releasedCard, float xvel, float yvel){

		// The defaults snap the card back to its origin, with dir -1 meaning no swipe-out.
		int left = originLeft;
		int top = originTop;
		int dir = -1; //滑动的方向

		int dx = releasedCard.getLeft()-originLeft;
		int dy = releasedCard.getTop()-originTop;

		//防除0错误
		if(dx == 0){
			dx = 1;
		}
		// A swipe goes out right when the x velocity is above 900 px/s or the card has moved more
		// than 300 px right; the left branch mirrors this.
		if (xvel > 900 || dx > 300){	//向右滑出：x速度大于900或横向位移超过300

			left = panelWidth;
			// Extends the drag slope to the exit edge in integer math, multiplying before
			// dividing: with dx 400, dy 100, cardWidth 1000 and originLeft 0, top is 250 plus
			// originTop.
			top = (cardWidth+originLeft)*dy/dx + originTop;

			dir = 1;

		}else if (xvel < -900 || dx < -300){	//向左滑出：x速度小于-900或横向位移超过-300

			left = -cardWidth;
			// With dx -400, dy 100 and cardWidth 1000, the result is 250 + 100 = 350 plus
			// originTop, because this branch also adds dy.
			top = (cardWidth+originLeft)*dy/(-dx) + dy + originTop;

			dir = 0;
		}

		//防止滑出超出屏幕
		if (top > panelHeight){
			top = panelHeight;
		}else if(top < -panelHeight/2){
			top = -panelHeight/2;
		}

		// Only cards that are leaving are queued, so a snap-back gives recycleTopCard nothing to
		// recycle.
		if (left != originLeft) {//卡片将滑出，加入待回收列表
			this.animatingViews.add(releasedCard);
		}

		// smoothSlideViewTo returns true while movement remains; the invalidate then drives
		// computeScroll frame by frame.
		if (dragHelper.smoothSlideViewTo(releasedCard, left, top)){//drag a card
			ViewCompat.postInvalidateOnAnimation(this);
		}

		if(dir>=0 && switchListener!=null){//此次动画是滑出卡片，而非弹回
			switchListener.onCardVanish(currentIndex, dir);
		}

	}

	// Button-driven swipe-out where dir 0 is left and dir 1 is right. The call is ignored if the
	// top card is hidden or already moving. The card slides toward originTop plus panelHeight,
	// below the panel.
	private void flyOutCard(int dir){

		synchronized (lock){
			View card = cardViews.get(0);
			
			if(card.getVisibility() != VISIBLE || animatingViews.contains(card)){
				return;
			}
			
			int left = 0;
			if(dir == 0){
				left = -cardWidth;
			}else if(dir == 1){
				left = panelWidth;
			}
			if (left != 0){//强制向右或者左flyout一个卡片
				animatingViews.add(card);
				if (dragHelper.smoothSlideViewTo(card, left, originTop + panelHeight)){//drag a card
					ViewCompat.postInvalidateOnAnimation(this);
				}
			}

			if(dir >= 0 && switchListener!=null){//此次动画是划出卡片，而非弹回
				switchListener.onCardVanish(currentIndex, dir);
			}
		}

	}

	@Override
	public void computeScroll() {
		// continueSettling(true) advances the slide one frame. When it returns false and the
		// helper is idle, the finished card is recycled and new drags are allowed again.
		if (dragHelper.continueSettling(true)){
			ViewCompat.postInvalidateOnAnimation(this);
		}else {//动画执行完成
			synchronized (this){
				if(dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE){
					recycleTopCard();
					settling = false;
				}
			}
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every event goes to the helper so it can track the gesture. Interception happens only
		// when the helper asks for it and the gesture detector reports a scroll of more than 5 px.
		boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);//dragHelper需要根据interceptEvent决定是否继续传递给tryCaptureView
		boolean result = gestureDetector.onTouchEvent(ev);

		// On a new touch-down, any finished card is recycled first. The down event is also fed to
		// the helper so it has the starting point before later events reach onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN){
			recycleTopCard();
			dragHelper.processTouchEvent(ev);

		}

		return shouldIntercept && result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Helper exceptions are only printed; returning true keeps the rest of the gesture coming
		// to this panel.
		try {
			dragHelper.processTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec); //测量所有子视图

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);	//规定的尺寸
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// size is the spec's own size and childSize is 0, so every mode resolves to the spec size
		// with no state bits.
		int width = resolveMeasureSpec(widthSize, widthMeasureSpec, 0);	//决定实际尺寸
		int height = resolveMeasureSpec(heightSize, heightMeasureSpec, 0);	//决定实际尺寸

		this.setMeasuredDimension(width, height);

        // These are cached as the off-screen targets for settleCard and flyOutCard.
        panelWidth = this.getMeasuredWidth();
        panelHeight = this.getMeasuredHeight();

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// With stackGap 40, card 1 sits at 40 px with scale 0.92 and card 2 at 80 px with 0.84;
		// cards past index 2 take card 2's offset and scale.
		int count = cardViews.size();

		//调整卡片实际位置
		for(int i = 0; i<count; i++){
			View v = cardViews.get(i);
			v.layout(0,0,r-l,v.getMeasuredHeight());

			int offset_y = i*stackGap;
			float scale = 1.0f - 0.08f*i;

			if (i > 2){
				offset_y = 2*stackGap;
				scale = 0.84000003f;
			}

			v.offsetTopAndBottom(offset_y);
			v.setScaleX(scale);
			v.setScaleY(scale);
		}

		if (bottomLayout != null){
			// The bottom bar goes below the top card's measured height plus bottomGap.
			int delta = cardViews.get(0).getMeasuredHeight() + bottomGap;

			bottomLayout.layout(0, delta, r-l, delta + bottomLayout.getMeasuredHeight());

		}


		// Needs at least one card, or get(0) throws; the origin is read after layout, when the top
		// card has no offset.
		originLeft = cardViews.get(0).getLeft();
		originTop = cardViews.get(0).getTop();
		cardWidth = cardViews.get(0).getMeasuredWidth();
	}

	/**
	 * 根据测量要求计算尺寸，并带上测量状态
	 */
	public static int resolveMeasureSpec(int size, int measureSpec, int childSize) {
		// Follows the same rules as View.resolveSizeAndState. AT_MOST 500 with a wanted size of
		// 600 gives 500 flagged MEASURED_STATE_TOO_SMALL. The final OR merges the child's state
		// bits.
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = size;
				break;

			case MeasureSpec.AT_MOST:
				if (specSize < size) {
					result = specSize | MEASURED_STATE_TOO_SMALL;
				} else {
					result = size;
				}
				break;

			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
		}
		return result | (childSize & MEASURED_STATE_MASK);
	}

	/**
	 * 为数据集绑定视图
	 * @param items 数据集
     */
	public void setData(List<CampaignItemData> items){
		// The list is kept as given and read again in recycleTopCard and tryCaptureView.
		this.campaignItems = items;
		int length = cardViews.size();
		for(int i = 0;i<length;i++){	//绑定前几个卡片
			CardItemView v = cardViews.get(i);
			//少于卡片总数的，剩下的卡片设为不可视
			if(i>items.size()-1){
				v.setVisibility(GONE);
			}else {
				v.bindCampaign(items.get(i));
				v.setVisibility(VISIBLE);
			}
		}

		if(switchListener!=null) {
			currentIndex = 0;
			switchListener.onShow(currentIndex);
		}
	}

	//设置面板切换监听
	public void setCardSwitchListener(CardSwitchListener listener){
		switchListener = listener;
	}

	//拖拽滑动回调
	private class DragCallback  extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {

			// Only the visible top card can be captured. Lower layers are scaled to 0.92 or less
			// and fail the scale test, and cardViews.indexOf is 0 only for the top card.
			return child != bottomLayout && campaignItems != null
					&& campaignItems.size() !=0
					&& child.getVisibility() == VISIBLE
					&& ! (child.getScaleX() <= 0.92f) //不可见卡片，防止面板未初始化，滑动穿出
					&& !settling //设置面板的滑动逻辑与此不同，必须保证settling的复位全局同步
					&& cardViews.indexOf(child) <= 0; //只可以滑动最顶层的卡片
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// No clamping is done, so the card follows the finger anywhere, even outside the
			// panel.
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return top;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Restacks the cards below only when at least one card lies below the moved one.
			if(cardViews.indexOf(changedView)+2 <= cardViews.size())
				updateStackedCards(changedView);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero horizontal range lets the helper capture a card even though its image
			// consumes clicks.
			return 256;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {

			settleCard(releasedChild, xvel, yvel);
		}
	}

	//点击监听
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {


			//OK 喜欢
			if (v == rightButton){
                // The buttons do nothing while any card is still animating.
                if (animatingViews.size() == 0) {//底层卡片已经就位后才可以点击，没有执行动画的卡片
                    flyOutCard(1);
                }

			}
			//NO 不喜欢
			else if (v == leftButton){
                if (animatingViews.size() == 0) {//底层卡片已经就位后才可以点击，没有执行动画的卡片
                    flyOutCard(0);
                }
			}else {
                 //活动图像点击 确保动画已经执行完毕
				// The tapped image belongs to the top card, which shows item currentIndex.
				int index = currentIndex;
				View card = v;
				if(card instanceof CardItemView){

					index = (int) card.getTag() - 1;
				}

				// Clicks on a card are reported only when no card is animating.
				if(animatingViews.size()== 0 && switchListener!=null){
					switchListener.onItemClick(v,index);
				}
			}

		}
	};

	//滑动距离超过5时才视为滚动
	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Reports a scroll only when the summed movement of one scroll event is more than 5
			// px.
			float abs = Math.abs(distanceY) + Math.abs(distanceX);
			return abs>5;
		}
	}
	private GestureDetectorCompat gestureDetector;
	// Created in the constructor, before any touch or layout callback can use it.
	private final ViewDragHelper dragHelper;
	




}
