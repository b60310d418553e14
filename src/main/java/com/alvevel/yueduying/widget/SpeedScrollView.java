/*
 * Draws a horizontal ruler for picking a speed from 0.5x to 3.0x and turns drags and flings into
 * that value. Eleven labelled main ticks, 0.25 apart, sit a fifth of the view width apart. Each
 * gap splits into five 0.05 sub-steps, giving indices 0–50. Touch, the Scroller in computeScroll
 * and setCurrentSpeed all move the shared offset scrollX. updateCurrentSpeed maps it back to a
 * speed and notifies the listener only on change. A release either flings and snaps when the fling
 * ends, or snaps at once.
 */
package com.alvevel.yueduying.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

public class SpeedScrollView extends View {

    /**
     * Runs both fling and snap animations; computeScroll copies its x position into scrollX.
     */
    private Scroller scroller;
    private static final float MIN_SPEED = 0.5f; // 最小0.5
    private static final float MAX_SPEED = 3.0f; // 最大3.0
    private static final float STEP = 0.25f; // 刻度间距
    private static final int SUB_DIVISIONS = 5; // 每刻度细分份数
    private Paint linePaint; // 刻度线画笔
    private Paint selectedLinePaint; // 选中状态刻度线画笔
    private Paint textPaint; // 刻度文字画笔
    private Paint selectedTextPaint; // 选中状态文字画笔
    private Paint centerLinePaint; // 中心线画笔
    private Paint subLinePaint; // 小刻度线画笔
    /**
     * Pixel offset from the 0.5x tick to the centre line. Touch and fling keep it within 0..10 ×
     * itemWidth. Snapping and setCurrentSpeed set it to an exact sub-step multiple.
     */
    private float scrollX = 0;
    /**
     * Stays zero until the first onSizeChanged. While it is zero, onDraw draws nothing and
     * setCurrentSpeed leaves scrollX alone.
     */
    private float itemWidth; // 每个刻度的宽度
    private float centerX; // 中心位置
    /**
     * Both writers round it to a 0.05 step within 0.5–3.0.
     */
    private float currentSpeed = 1.0f;

    private VelocityTracker velocityTracker;
    private float lastTouchX;
    /**
     * Only a gesture that actually scrolled may fling or snap on release.
     */
    private boolean isDragging = false;
    private int touchSlop; // 滑动阈值

    private OnSpeedChangeListener onSpeedChangeListener;

    public interface OnSpeedChangeListener {
        void onSpeedChanged(float speed);
    }


    public SpeedScrollView(Context context) {
        super(context);
        init(context);
    }

    public SpeedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        // 使用更小的阈值以获得更细粒度的拖动控制
        touchSlop = Math.max(2, ViewConfiguration.get(context).getScaledTouchSlop() / 4);

        // 初始化刻度线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFD5D5D5); // 灰色
        linePaint.setStrokeWidth(dp2px(1f));

        // 初始化小刻度线画笔
        subLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 短条颜色与刻度线保持一致，只调整长度
        subLinePaint.setColor(0xFFD5D5D5);
        subLinePaint.setStrokeWidth(dp2px(1f));

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF999999); // 灰色
        textPaint.setTextSize(sp2px(12)); // 设置合适的文字大小
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化中心线画笔 - 橙红色（更明显）
        centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerLinePaint.setColor(0xFFFF5532); // 橙红色
        centerLinePaint.setStrokeWidth(dp2px(3f)); // 更粗的线

        // 初始化选中状态文字画笔 - 突出显示
        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setColor(0xFF1F2229); // 深色
        selectedTextPaint.setTextSize(sp2px(14)); // 稍大的字体
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setFakeBoldText(true); // 粗体

        // 初始化选中状态刻度线画笔 - 橙红色
        selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLinePaint.setColor(0xFFFF5532); // 橙红色
        selectedLinePaint.setStrokeWidth(dp2px(3f)); // 更粗的线

    }

    // 将速度文字格式化，特殊处理 0.55x、0.6x 这种带两位小数的情况
    private String formatSpeed(float speed) {
        // 将速度四舍五入到最近的 0.05 步
        float rounded = Math.round(speed * 20f) / 20f;

        // 如果是整数，显示 1 位小数（例如 1.0x）
        if (rounded == Math.floor(rounded)) {
            return String.format("%.1fx", rounded);
        }

        // 非整数时保留 2 位小数，但移除末尾的 0（例如 0.50 -> 0.5）
        String s = String.format("%.2f", rounded);
        // Drops one trailing zero from two-decimal text: "2.50" becomes "2.5", while "0.75" stays.
        // Main-tick labels come out as 0.5x, 0.75x, 1.0x, 1.25x and so on.
        if (s.endsWith("0") && !s.endsWith(".0")) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "x";
    }

    private float dp2px(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    private float sp2px(float sp) {
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Recomputes the geometry, then re-derives scrollX from currentSpeed so the selection survives
     * a width change. For example, width 500 gives centerX 250 and itemWidth 100; 1.0x maps to
     * index 10 and scrollX 200.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        // 刻度之间的宽度为视图宽度的 1/5
        itemWidth = w / 5f;

        // 重新映射当前速度到新的 itemWidth，确保功能上保持一致
        setCurrentSpeed(currentSpeed);
    }

    /**
     * Rounds scrollX to the nearest sub-step, clamped to indices 0–50. A gap over 1px runs a 200
     * ms animation, and computeScroll calls back here when it ends. Otherwise the position is set
     * exactly and the speed recomputed. Example: itemWidth 100, scrollX 213 gives index 11, target
     * 220, a 7px animation.
     */
    private void snapToNearestItem() {
        // 计算最近的细分索引，并转换回像素位置
        int VISIBLE_ITEMS = 11;
        float subStep = itemWidth / 5f;
        // 最大索引 = (VISIBLE_ITEMS - 1) * SUB_DIVISIONS（最后的刻度）
        int rawIndex = Math.round(scrollX / subStep);
        int index = Math.max(0, Math.min((VISIBLE_ITEMS - 1) * SUB_DIVISIONS, rawIndex));
        float targetScrollX = index * subStep;

        // 判断是否需要动画滚动
        if (Math.abs(targetScrollX - scrollX) > 1) {
            scroller.startScroll((int)scrollX, 0, (int)(targetScrollX - scrollX), 0, 200);
            invalidate();
        } else {
            scrollX = targetScrollX;
            updateCurrentSpeed();
            invalidate();
        }
    }

    /**
     * Uses the same index mapping as snapToNearestItem, then speed = 0.5 + index × 0.05, rounded
     * again to 0.05 to drop float error. With itemWidth 100, scrollX 213 gives index 11 and 1.05.
     * The 0.001 check keeps the listener quiet while a drag stays within one sub-step.
     */
    private void updateCurrentSpeed() {
        // 动态计算细分尺寸并映射到速度
        int VISIBLE_ITEMS = 11;
        float subStep = itemWidth / 5f;
        int rawIndex = Math.round(scrollX / subStep);
        int index = Math.max(0, Math.min((VISIBLE_ITEMS - 1) * SUB_DIVISIONS, rawIndex));
        float rawSpeed = MIN_SPEED + index * (STEP / SUB_DIVISIONS);
        // 对当前速度也做四舍五入到最近 0.05 的调整，确保界面显示/返回值为标准步长
        float speed = Math.round(rawSpeed * 20f) / 20f;
        // 裁剪到有效范围
        speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        if (Math.abs(speed - currentSpeed) > 0.001f) {
            currentSpeed = speed;
            if (onSpeedChangeListener != null) {
                onSpeedChangeListener.onSpeedChanged(currentSpeed);
            }
        }
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Clamps to 0.5–3.0, rounds to the nearest 0.05 index and stores the result without calling
     * the listener or animating. Example: 1.27 gives 0.77 / 0.05 = 15.4, so index 15 and speed
     * 1.25. Before layout only currentSpeed is kept; onSizeChanged later places scrollX.
     */
    public void setCurrentSpeed(float speed) {
        // 根据细分（SUB_DIVISIONS）将传入速度量化到最近的细分索引，并映射到相应的滚动位置
        int VISIBLE_ITEMS = 11;
        // idx 现在在 [0, (VISIBLE_ITEMS - 1) * SUB_DIVISIONS] 范围内（0..50）
        int idx = Math.round((Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed)) - MIN_SPEED) / (STEP / SUB_DIVISIONS));
        idx = Math.max(0, Math.min((VISIBLE_ITEMS - 1) * SUB_DIVISIONS, idx));
        // 将量化后的 currentSpeed 四舍五入到最近的 0.05 以避免浮点累积误差
        float raw = MIN_SPEED + idx * (STEP / SUB_DIVISIONS);
        currentSpeed = Math.round(raw * 20f) / 20f;
        // 将 scrollX 设置为细分宽度的倍数
        float subWidth = itemWidth / 5f;
        if (itemWidth > 0) {
            scrollX = idx * subWidth;
            invalidate();
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.onSpeedChangeListener = listener;
    }

    /**
     * Runs during drawing while the Scroller is active. It copies the Scroller's x into scrollX
     * and recomputes the speed, so the listener also fires during flings. When the animation
     * finishes, snapToNearestItem settles the position or starts a short snap that comes back
     * here.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            updateCurrentSpeed();
            invalidate();

            if (scroller.isFinished()) {
                snapToNearestItem();
            }
        }
    }

    /**
     * Lays out from the bottom up. The label baseline puts the text descent on the bottom edge,
     * and tick bottoms sit 10dp above the text. Main, sub and centre bars of 16, 11 and 36dp rise
     * from there. Tick i sits at centerX + i × itemWidth − scrollX, so scrollX 0 puts 0.5x under
     * the centre line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemWidth == 0) return;
    // 使用 View 高度来定位刻度与文字
    float h = getHeight();
    float textBottomMargin = dp2px(10); // 刻度底部与文字之间的间距

        // 计算文字基线：将文字下边缘对齐到视图底部
        Paint.FontMetrics textFm = textPaint.getFontMetrics();
        float textDescent = textFm.descent; // 相对于基线的正值
        float textHeightPx = textDescent - textFm.ascent;
        // 文字基线 = 视图高度 - descent（这样文字的底部会对齐到视图底部）
        float textY = h - textDescent;

        // 将刻度底部放在文字上方（考虑文字高度与间距）
        // bottomY 为所有刻度线的底部
        float bottomY = h - textHeightPx - textBottomMargin;

        // 设定显示用的刻度高度
        float TALL_MAIN_DP = 16f;   // 主刻度线长度（较长）
        float TALL_SUB_DP = 11f;   // 子刻度线长度（较短）
        float CENTER_TALL_DP = 36f; // 中心线长度
        float topMainY = bottomY - dp2px(TALL_MAIN_DP);
        float topSubY = bottomY - dp2px(TALL_SUB_DP);
        float topCenterY = bottomY - dp2px(CENTER_TALL_DP);

        // 计算当前最近的刻度索引
        int VISIBLE_ITEMS = 11;
        int targetIndex = Math.max(0, Math.min(VISIBLE_ITEMS - 1, Math.round(scrollX / itemWidth)));

    // 统一的圆角半径（使用相同的像素值给主刻度与子刻度）
    float cornerRadius = dp2px(10);

        float viewWidth = getWidth();
        // Ticks up to two item widths outside the view are still drawn.
        float visibleMargin = itemWidth * 2; // 可视范围两侧额外绘制的边界

        // 绘制主刻度与文字（仅当刻度在可视范围内）
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            float speed = MIN_SPEED + i * STEP;
            // 刻度 i 在中心右侧 itemWidth * i 的位置，通过滚动偏移来移动
            float x = centerX + i * itemWidth - scrollX;

            // 剪裁：如果某个刻度完全在可视范围外，跳过绘制
            if (x < -visibleMargin || x > viewWidth + visibleMargin) {
                continue;
            }

            // 绘制主刻度线（使用圆角矩形）
            float mainWidth = linePaint.getStrokeWidth();
            android.graphics.RectF mainRect = new android.graphics.RectF(x - mainWidth/2, topMainY, x + mainWidth/2, bottomY);
            canvas.drawRoundRect(mainRect, cornerRadius, cornerRadius, linePaint);

            // 绘制刻度文字（基于其位置计算透明度）
            String speedText = formatSpeed(speed);
            // 透明度：距离中心越近越不透明（1.0 到 0.3）
            float distanceFromCenter = Math.abs(x - centerX);
            // Label alpha falls linearly with distance from the centre and reaches the 0.3 floor
            // at 1.4 item widths. With itemWidth 100, a label 50px off-centre gets 0.75.
            float alpha = Math.max(0.3f, 1.0f - (distanceFromCenter / (itemWidth * 2)));
            textPaint.setAlpha((int)(alpha * 255));

            canvas.drawText(speedText, x, textY, textPaint);

            // 将文字的 alpha 重置，避免下一个文本时颜色错乱
            textPaint.setAlpha(255);

            // 绘制小刻度 —— 在主刻度之间显示 (SUB_DIVISIONS - 1) 个短竖条
            if (i < VISIBLE_ITEMS - 1) {
                // Four sub-ticks sit at fifths of each gap. The last main tick has none after it,
                // so the ruler ends at 3.0x.
                float subSpacing = itemWidth / SUB_DIVISIONS;
                for (int j = 1; j < SUB_DIVISIONS; j++) {
                    float subX = x + subSpacing * j;
                    // 剪裁：跳过完全在可视区之外的子刻度
                    if (subX < -visibleMargin || subX > viewWidth + visibleMargin) continue;
                    float subWidth = subLinePaint.getStrokeWidth();
                    android.graphics.RectF subRect = new android.graphics.RectF(subX - subWidth/2, topSubY, subX + subWidth/2, bottomY);
                    canvas.drawRoundRect(subRect, cornerRadius, cornerRadius, subLinePaint);
                }
            }
        }

        // 绘制中心线（始终位于视图中心，同样采用圆角）
        float centerWidth = centerLinePaint.getStrokeWidth();
        // Drawn last so the centre line overlays any tick beneath it.
        android.graphics.RectF centerRect = new android.graphics.RectF(centerX - centerWidth/2, topCenterY, centerX + centerWidth/2, bottomY);
        canvas.drawRoundRect(centerRect, cornerRadius, cornerRadius, centerLinePaint);
    }

    /**
     * Returns true for down, move, up and cancel, so the view keeps the whole gesture. The
     * VelocityTracker is created on first use and recycled on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = event.getX();
                isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // A finger moving left gives a positive delta and raises scrollX, which brings
                // higher speeds to the centre.
                float deltaX = lastTouchX - currentX;

                if (!isDragging && Math.abs(deltaX) > touchSlop) {
                    isDragging = true;
                }

                // A move over 1px starts dragging; once dragging, every move scrolls however
                // small.
                if (isDragging || Math.abs(deltaX) > 1) { // 添加更小的移动阈值以确保响应性
                    if (!isDragging) {
                        isDragging = true;
                    }
                    scrollX += deltaX;
                    // 根据子刻度宽度限制滚动范围（更细粒度）
                    // 有 51 个细分刻度（0..50），所以最大滚动应为 (VISIBLE_ITEMS-1)*SUB_DIVISIONS * subWidth
                    float subWidth = itemWidth / SUB_DIVISIONS;
                    float maxScroll = (11 - 1) * SUB_DIVISIONS * subWidth;
                    // Clamps to 0.5x..3.0x; with itemWidth 100, maxScroll is 1000.
                    scrollX = Math.max(0, Math.min(maxScroll, scrollX));
                    updateCurrentSpeed();
                    invalidate();
                }

                // Updated even when nothing scrolled, so tiny moves under the threshold never add
                // up.
                lastTouchX = event.getX();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never dragged neither flings nor snaps.
                if (isDragging) {
                    // Measures velocity in px per second. Above 200 it flings with −velocityX,
                    // because leftward (negative) finger speed must raise scrollX, within the same
                    // 0..maxScroll bounds.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();

                    if (Math.abs(velocityX) > 200) { // 如果速度足够大，执行 fling
                        // 使用相应的子刻度宽度作为 fling 滚动边界
                        float subWidthLocal = itemWidth / SUB_DIVISIONS;
                        float maxScrollLocal = (11 - 1) * SUB_DIVISIONS * subWidthLocal;
                        scroller.fling(
                            (int)scrollX,
                            0,
                            (int)-velocityX,
                            0,
                            0,
                            (int)maxScrollLocal,
                            0,
                            0
                        );
                        invalidate();
                    } else {
                        // 速度不够，吸附到最近的刻度
                        snapToNearestItem();
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDragging = false;
                return true;
        }

        // Actions not matched above, such as extra-pointer events, fall through to View's default
        // handling.
        return super.onTouchEvent(event);
    }

}
