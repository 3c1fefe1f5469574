/*
 * Draws one block of a visual block editor as a custom ViewGroup outline, chosen by a short type
 * code, and reports the block's size and attachment points. The constructor calls applyScale,
 * which turns base sizes into pixels from the block_ratio dimension times scale, builds the fill
 * and stroke paints, then calls setType to map the code to a shapeType and connector flags. onDraw
 * picks a path builder by shapeType; computeWidth and computeHeight must stay in step with those
 * paths. The position getters use the same size fields to give where following, nested and
 * argument blocks go, measured from the outline's origin without contentOffset.
 */
package com.talvono.neobotschool.editor;

import app.core.DensityUtil;

import com.talvono.neobotschool.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public abstract class BlockView extends ViewGroup {
    /**
     * Shape codes for shapeType. They are final with constant initializers, so they count as
     * constant variables and can serve as case labels in the switches below.
     */
    protected final int shapePlayButton = 1;
    protected final int shapeArrow = 2;
    protected final int shapePlain = 3;
    protected final int shapeRect = 4;
    protected final int shapeRound = 5;
    protected final int shapeCommandArg = 6;
    protected final int shapeLoop = 7;
    protected final int shapeFork = 8;
    protected final int shapeIfElse = 9;
    protected final int shapeSlanted = 10;
    protected final int shapeArc = 11;
    /**
     * Type code last given to setType. getArgPos, getNextPos and both substack getters switch on
     * it, so it must be non-null when they run.
     */
    public String type;
    /**
     * Gap height in pixels, 16 times density, copied into substackGap and elseGap by applyScale.
     */
    public int defaultGap;
    /**
     * Flags rewritten by setType: isHat only for "h", hasSlot only for "a", hasArrow only for
     * "cf", and hasNotch for "p", "h", "ca", "c", "if", "ie" and "cf".
     */
    public boolean isHat = false;
    public boolean hasNotch = false;
    public boolean hasSlot = false;
    public boolean hasArrow = false;
    public Object parentBlock = null;
    public Object nextBlock = null;
    public Object subStack1 = null;
    public Object subStack2 = null;
    public Object argBlock = null;
    /**
     * Pixel sizes recomputed from the base constants on every applyScale call.
     */
    protected int notchSize;
    protected int inputHeight;
    protected int slotHeight;
    /**
     * block_ratio dimension over the pixel size of 1 dp, without the scale factor. density, by
     * contrast, includes scale.
     */
    protected float dpRatio;
    protected float density;
    protected int strokeWidth;
    protected int borderPadding;
    protected int borderColor;
    protected int fillColor;
    protected int blockHeight;
    protected int radius;
    /**
     * Zero except for type "h", where it holds how far the hat bar sits below the circle's top (11
     * at density 2).
     */
    protected int hatOffset;
    protected int defaultWidth;
    protected int blockWidth;
    protected int substackGap;
    protected int elseGap;
    /**
     * Half the stroke plus borderPadding. Every path is shifted by it so that a stroke centred on
     * the path stays inside the view's bounds.
     */
    protected int contentOffset;
    protected int substackIndent;
    protected float scale;
    protected int shapeType = shapeRound;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Sizes in density units. applyScale multiplies each one by density and truncates it to whole
     * pixels.
     */
    private final int baseStrokeWidth = 1;
    private final int baseNotchSize = 6;
    private final int baseBlockHeight = 24;
    private final int baseInputHeight = 16;
    private final int baseSlotHeight = 24;
    private final int baseBorderPadding = 1;
    private final int baseRadius = 18;
    private final int baseDefaultWidth = 80;
    private final int baseDefaultGap = 16;

    /**
     * Every field is sized in applyScale before the first measure or draw. blockType must be
     * non-null, because applyScale calls blockType.equals on it.
     */
    public BlockView(final Context context, String blockType, int fill, int border, float scale) {
        super(context);
        applyScale(blockType, fill, border, scale);
    }

    /**
     * Pointed left end and concave right edge. The rightmost x is notchSize*3 + blockWidth,
     * matching the shapeSlanted case of computeWidth.
     */
    private void drawSlantedBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(notchSize + contentOffset, contentOffset);
        // From this top corner the next point steps back one notchSize at mid-height. That forms
        // the concave right edge where getArgPos for "a" puts the argument, at x = blockWidth +
        // notchSize*2 before contentOffset.
        path.lineTo(notchSize + blockWidth + notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(
                notchSize + blockWidth + notchSize + contentOffset,
                blockHeight / 2.0f + contentOffset);
        path.lineTo(
                notchSize + blockWidth + notchSize * 2 + contentOffset,
                blockHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + contentOffset);
        // Left tip at x = 0, mid-height, one notchSize left of the top and bottom edges.
        path.lineTo(contentOffset, blockHeight / 2.0f + contentOffset);
        path.lineTo(notchSize + contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Hexagon with tips two notchSizes deep on both ends and no notch or tab. Its rightmost x is
     * notchSize*4 + blockWidth, the amount computeWidth adds for shapeArrow: tip at 211 and view
     * 214 wide at density 2.
     */
    private void drawArrowBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + contentOffset, contentOffset);
        path.lineTo(notchSize * 4 + blockWidth + contentOffset, blockHeight / 2.0f + contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + contentOffset, blockHeight + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, blockHeight / 2.0f + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * The top edge has a V notch notchSize deep between x 0 and 2*notchSize, and the bottom has a
     * matching tab. The right side is concave like the slanted shape, with its inner point at
     * notchSize*3 + blockWidth, which matches getArgPos for "ca".
     */
    private void drawCommandArgBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + notchSize + contentOffset, blockHeight / 2.0f + contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + notchSize + contentOffset);
        path.lineTo(contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Same top notch and rounded right end as drawRoundBlock, but the bottom runs straight back to
     * x = 0 with no tab. That is why computeHeight adds no notchSize here.
     */
    private void drawArcBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + contentOffset, contentOffset);
        // The ellipse box is blockHeight wide, centred on the end of the top edge. Starting at 270
        // degrees (the top) and sweeping 180 clockwise draws the right half and ends on the bottom
        // edge at the same x.
        path.arcTo(new RectF(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset, notchSize * 2 + blockWidth + blockHeight / 2.0f + contentOffset, blockHeight + contentOffset), 270, 180);
        path.lineTo(contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Top notch, half-ellipse right end and bottom tab. At density 2 the path spans x 3..211 and y
     * 3..63, inside the 214 by 66 view given by computeWidth and computeHeight.
     */
    private void drawRoundBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + contentOffset, contentOffset);
        path.arcTo(new RectF(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset, notchSize * 2 + blockWidth + blockHeight / 2.0f + contentOffset, blockHeight + contentOffset), 270, 180);
        // The bottom edge stops at 2*notchSize so the tab, which reaches down to blockHeight +
        // notchSize at x = notchSize, mirrors the top notch of the block below.
        path.lineTo(notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + notchSize + contentOffset);
        path.lineTo(contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Hat outline: a circle of radius radius on the left, a bar from the circle's upper right to a
     * rounded right end, and a tab under the circle where the next block attaches.
     */
    private void drawPlayButton(final Canvas canvas) {
        final Path path = new Path();
        // startX, startY is where the vertical line one notchSize left of the circle centre meets
        // the circle's lower half. At density 2 (radius 36, notchSize 12, contentOffset 3),
        // acos(1/3) is about 70.5 degrees and its sine about 0.943, so startY = 36 + 3 + 33 = 72
        // and startX = 27.
        int startX = radius - notchSize + contentOffset;
        int startY = radius + contentOffset + (int)(radius * Math.sin(Math.acos(notchSize / (float) radius)));
        // The same angle in whole degrees, 70 at density 2. The arc starts at 180 - 70 = 110
        // degrees, which is startX, startY, and sweeps 205 degrees over the left and top to 315
        // degrees, the circle's upper-right 45-degree point.
        int arcAngle = (int)Math.toDegrees(Math.acos(notchSize / (float) radius));
        // Depth of the 45-degree point below the circle's top. 36 - 25.46 truncates to 10 at
        // density 2, and the bar's top edge sits at this depth.
        int hatInset = (int)(radius - radius * Math.sin(Math.toRadians(45)));
        path.moveTo(startX, startY);
        path.arcTo(new RectF(contentOffset, contentOffset, radius * 2 + contentOffset, radius * 2 + contentOffset), 180 - arcAngle, 135 + arcAngle);
        // moveTo opens a second contour at the 45-degree point, less half the stroke, so no
        // straight segment joins the arc's end to the bar. Both contours are filled and stroked
        // together.
        path.moveTo(radius * 2 - hatInset + contentOffset - strokeWidth / 2, hatInset + contentOffset);
        path.lineTo(radius * 2 + blockWidth + contentOffset, hatInset + contentOffset);
        // Right end is a half ellipse from the bar top down to startY, centred at x = radius*2 +
        // blockWidth. computeWidth adds radius*2 + blockHeight/2 to cover it.
        path.arcTo(new RectF(radius * 2 + blockWidth - blockHeight / 2.0f + contentOffset, hatInset + contentOffset, radius * 2 + blockWidth + blockHeight / 2.0f + contentOffset, startY), 270, 180);
        // Bottom edge returns to the tab, which spans startX to startX + 2*notchSize and dips
        // notchSize below startY. getNextPos for "h" reports this same point less contentOffset.
        path.lineTo(startX + notchSize * 2, startY);
        path.lineTo(startX + notchSize, startY + notchSize);
        path.lineTo(startX, startY);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // White circle with the play arrow icon on top
        final int sizeDecrement = (int)(3 * density);
        final int circleRadius = radius - sizeDecrement;
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius + contentOffset, radius + contentOffset, circleRadius, paint);

        // getDrawable can return null, in which case the icon is skipped. The bounds are the
        // circle's box inset by sizeDecrement on each side: 9..69 at density 2.
        final Drawable playArrow = ContextCompat.getDrawable(getContext(), R.drawable.hat_ic_play_arrow_24);
        if (playArrow != null) {
            playArrow.setBounds(contentOffset + sizeDecrement, contentOffset + sizeDecrement, contentOffset + radius * 2 - sizeDecrement, contentOffset + radius * 2 - sizeDecrement);
            playArrow.draw(canvas);
        }
    }

    /**
     * Traced clockwise: head, first mouth at substackIndent (substackGap tall), middle bar
     * (slotHeight tall), second mouth (elseGap tall), footer (inputHeight tall), then up the left
     * side. Each mouth has a tab under the bar above it and a notch on the bar below it, so nested
     * stacks interlock at the points the substack getters return.
     */
    private void drawIfElseBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        // This line stops blockHeight/2 short of where the arc starts. arcTo joins the gap with a
        // straight segment, so the top edge ends at the same point as in drawLoopBlock.
        path.lineTo(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset);
        path.arcTo(new RectF(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset, notchSize * 2 + blockWidth + blockHeight / 2.0f + contentOffset, blockHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + notchSize + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + substackGap + notchSize + contentOffset);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + substackGap + contentOffset);
        // The middle bar's offset (blockHeight - slotHeight)/2 plus its half-height slotHeight/2
        // puts its rightmost x at substackIndent + blockWidth + blockHeight/2. Because
        // substackIndent is 2*notchSize, that equals the head's right edge: 208 before
        // contentOffset at density 2.
        path.lineTo(substackIndent + blockWidth + (blockHeight - slotHeight) / 2.0f + contentOffset, blockHeight + substackGap + contentOffset);
        path.arcTo(new RectF(substackIndent + blockWidth + (blockHeight - slotHeight) / 2.0f - slotHeight / 2.0f + contentOffset, blockHeight + substackGap + contentOffset, substackIndent + blockWidth + (blockHeight - slotHeight) / 2.0f + slotHeight / 2.0f + contentOffset, blockHeight + substackGap + slotHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + substackGap + slotHeight + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + substackGap + slotHeight + notchSize + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + slotHeight + contentOffset);
        // Second mouth, elseGap tall, whose top getSubStack2Pos reports as blockHeight +
        // substackGap + slotHeight (128 at density 2).
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + slotHeight + elseGap + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + substackGap + slotHeight + elseGap + notchSize + contentOffset);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + substackGap + slotHeight + elseGap + contentOffset);
        // Footer end: 24 + 160 + 8 + 16 = 208 before contentOffset at density 2, level with the
        // head.
        path.lineTo(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + contentOffset, blockHeight + substackGap + slotHeight + elseGap + contentOffset);
        path.arcTo(new RectF(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f - inputHeight / 2.0f + contentOffset, blockHeight + substackGap + slotHeight + elseGap + contentOffset, substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + inputHeight / 2.0f + contentOffset, blockHeight + substackGap + slotHeight + elseGap + inputHeight + contentOffset), 270, 180);
        // The footer bottom runs to substackIndent, then draws the block's bottom tab back to x =
        // 0, dipping notchSize. getNextPos for "ie" returns this edge's y.
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + slotHeight + elseGap + inputHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + substackGap + slotHeight + elseGap + inputHeight + notchSize + contentOffset);
        path.lineTo(contentOffset, blockHeight + substackGap + slotHeight + elseGap + inputHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * One-mouth C shape: the head, first mouth and footer of drawIfElseBlock, without the middle
     * bar and second mouth. Height is 54 + 32 + 32 + 12 = 130 at density 2.
     */
    private void drawForkBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset);
        path.arcTo(new RectF(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset, notchSize * 2 + blockWidth + blockHeight / 2.0f + contentOffset, blockHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + notchSize + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + substackGap + notchSize + contentOffset);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + substackGap + contentOffset);
        path.lineTo(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + contentOffset, blockHeight + substackGap + contentOffset);
        path.arcTo(new RectF(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f - inputHeight / 2.0f + contentOffset, blockHeight + substackGap + contentOffset, substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + inputHeight / 2.0f + contentOffset, blockHeight + substackGap + inputHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + inputHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + substackGap + inputHeight + notchSize + contentOffset);
        path.lineTo(contentOffset, blockHeight + substackGap + inputHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Same outline as drawForkBlock, except that the top edge runs right to notchSize*2 +
     * blockWidth, where the head arc starts, so arcTo adds no joining segment.
     */
    private void drawLoopBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(notchSize + contentOffset, notchSize + contentOffset);
        path.lineTo(notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(notchSize * 2 + blockWidth + contentOffset, contentOffset);
        path.arcTo(new RectF(notchSize * 2 + blockWidth - blockHeight / 2.0f + contentOffset, contentOffset, notchSize * 2 + blockWidth + blockHeight / 2.0f + contentOffset, blockHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + notchSize + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + contentOffset);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + contentOffset);
        path.lineTo(substackIndent + notchSize + contentOffset, blockHeight + substackGap + notchSize + contentOffset);
        path.lineTo(substackIndent + notchSize * 2 + contentOffset, blockHeight + substackGap + contentOffset);
        // Footer end reaches substackIndent + blockWidth + blockHeight/2, the same x as the head's
        // rounded end.
        path.lineTo(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + contentOffset, blockHeight + substackGap + contentOffset);
        path.arcTo(new RectF(substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f - inputHeight / 2.0f + contentOffset, blockHeight + substackGap + contentOffset, substackIndent + blockWidth + (blockHeight - inputHeight) / 2.0f + inputHeight / 2.0f + contentOffset, blockHeight + substackGap + inputHeight + contentOffset), 270, 180);
        path.lineTo(substackIndent + contentOffset, blockHeight + substackGap + inputHeight + contentOffset);
        path.lineTo(notchSize + contentOffset, blockHeight + substackGap + inputHeight + notchSize + contentOffset);
        path.lineTo(contentOffset, blockHeight + substackGap + inputHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Rectangle blockWidth + 2*notchSize wide and blockHeight tall, with no notch or tab. The view
     * is 190 px wide at density 2.
     */
    private void drawPlainBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(blockWidth + notchSize * 2 + contentOffset, contentOffset);
        path.lineTo(blockWidth + notchSize * 2 + contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Rectangle only blockWidth wide. computeWidth adds nothing for shapeRect, so the view is
     * blockWidth + strokeWidth + 2*borderPadding wide (166 at density 2).
     */
    private void drawRectBlock(final Canvas canvas) {
        final Path path = new Path();
        path.moveTo(contentOffset, contentOffset);
        path.lineTo(blockWidth + contentOffset, contentOffset);
        path.lineTo(blockWidth + contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, blockHeight + contentOffset);
        path.lineTo(contentOffset, contentOffset);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Recomputes every size, rebuilds both paints, then reapplies type and colours. The paints
     * must exist first, because setColor and setBorderColor write into them.
     */
    private void applyScale(final String blockType, final int fill, final int border, final float scale) {
        this.scale = scale;
        // Every size below is a constant times density, truncated to whole pixels. At density 2:
        // notchSize 12, blockHeight 48, inputHeight 32, slotHeight 48, blockWidth 160, defaultGap
        // 32, radius 36.
        this.density = this.getResources().getDimension(R.dimen.block_ratio) * scale;
        this.dpRatio = this.getResources().getDimension(R.dimen.block_ratio) / DensityUtil.dpToPx(this.getContext(), 1.0f);
        this.strokeWidth = (int)(density * baseStrokeWidth);
        this.notchSize = (int)(density * baseNotchSize);
        this.blockHeight = (int)(density * baseBlockHeight);
        this.inputHeight = (int)(density * baseInputHeight);
        this.slotHeight = (int)(density * baseSlotHeight);
        this.defaultWidth = (int)(density * baseDefaultWidth);
        this.borderPadding = (int)(density * baseBorderPadding);
        // blockWidth, substackGap and elseGap are reset here, so a width or gap changed after
        // construction is lost on each setScale and must be set again.
        this.blockWidth = defaultWidth;
        // At density 2: 2/2 + 2 = 3.
        this.contentOffset = strokeWidth / 2 + borderPadding;
        this.defaultGap = (int)(density * baseDefaultGap);
        this.substackGap = defaultGap;
        this.elseGap = defaultGap;
        // With the indent equal to 2*notchSize, the footer and middle bar end at the same x as the
        // head's rounded end.
        this.substackIndent = notchSize * 2;
        this.radius = (int)(density * baseRadius);
        this.hatOffset = 0;
        // Hat blocks shorten blockHeight to the circle's depth below its 45-degree point. Radius
        // 36 gives inset 36 - 25 = 11, blockHeight 61 and hatOffset 11 at density 2.
        if (blockType.equals("h")) {
            final int inset = radius - (int)(radius * Math.sin(Math.toRadians(45)));
            blockHeight = radius * 2 - inset;
            hatOffset = inset;
        }
        fillPaint = new Paint();
        strokePaint = new Paint();
        // The stroke is centred on the path, half inside and half outside, and contentOffset
        // leaves room for the outer half.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        this.setType(blockType);
        this.setColor(fill);
        this.setBorderColor(border);
        // ViewGroup skips onDraw by default; clearing the will-not-draw flag makes it run.
        this.setWillNotDraw(false);
    }

    /**
     * The base covers blockHeight plus the full stroke and the padding on both sides: 48 + 2 + 4 =
     * 54 at density 2. A round block adds its tab and gives 66.
     */
    protected int computeHeight() {
        int height = blockHeight + strokeWidth + borderPadding * 2;
        switch (this.shapeType) {
            case shapePlayButton: {
                // Circle centre down to startY plus the tab, mirroring drawPlayButton: 36 + 33 +
                // 12 + 2 + 4 = 87 at density 2. blockHeight plays no part here.
                height = radius + (int)(radius * Math.sin(Math.acos(notchSize / (float)radius))) + notchSize + strokeWidth + borderPadding * 2;
                break;
            }
            // Round and command-arg blocks end in a tab notchSize deep. Arc, arrow, slanted, plain
            // and rectangle outlines have none.
            case shapeRound:
            case shapeCommandArg: {
                height += notchSize;
                break;
            }
            case shapeIfElse: {
                // At density 2: 54 + 32 + 48 + 32 + 32 + 12 = 210.
                height = height + substackGap + slotHeight + elseGap + inputHeight + notchSize;
                break;
            }
            // Head, substack mouth, footer and tab. The shapeIfElse case above also adds the middle
            // bar and the second mouth.
            case shapeLoop:
            case shapeFork: {
                height = height + substackGap + inputHeight + notchSize;
                break;
            }
        }
        return height;
    }

    protected int computeWidth() {
        // Each case adds the outline's rightmost x beyond blockWidth as drawn for that shapeType.
        // At density 2, shapeRound: 160 + 2 + 4 + 24 + 24 = 214.
        int width = blockWidth + strokeWidth + borderPadding * 2;
        switch (this.shapeType) {
            // The arrow tip and the command-arg top edge both reach notchSize*4 + blockWidth: 214
            // at density 2.
            case shapeArrow:
            case shapeCommandArg: {
                width += notchSize * 4;
                break;
            }
            // Slanted reaches notchSize*3 + blockWidth: 202 at density 2.
            case shapeSlanted: {
                width += notchSize * 3;
                break;
            }
            case shapeRound:
            case shapeLoop:
            case shapeFork:
            case shapeIfElse:
            case shapeArc: {
                width += notchSize * 2 + blockHeight / 2;
                break;
            }
            // 166 + 24 = 190 at density 2.
            case shapePlain: {
                width += notchSize * 2;
                break;
            }
            // For "h", blockHeight is the shortened hat height, so at density 2 the width is 166 +
            // 72 + 30 = 268.
            case shapePlayButton: {
                width += radius * 2 + blockHeight / 2;
                break;
            }
        }
        return width;
    }

    /**
     * True for type codes "ca" and "a".
     */
    public boolean isInline() {
        return this.shapeType == shapeCommandArg || this.shapeType == shapeSlanted;
    }

    /**
     * True for "if", "p" and "ie", the shapes with substack mouths.
     */
    public boolean isCBlock() {
        return this.shapeType == shapeFork || this.shapeType == shapeLoop || this.shapeType == shapeIfElse;
    }

    public boolean isIfElse() {
        return this.shapeType == shapeIfElse;
    }

    /**
     * x of the concave point on the right edge where an argument attaches, without contentOffset;
     * y is always 0. At density 2 it is 184 for "a" and 196 for "ca"; any other type gives {0, 0}.
     */
    public int[] getArgPos() {
        final int[] pos = new int[2];
        switch (this.type) {
            case "a": {
                pos[0] = blockWidth + notchSize * 2;
                break;
            }
            case "ca": {
                pos[0] = blockWidth + notchSize * 3;
                break;
            }
        }
        return pos;
    }

    /**
     * Where the following block's top-left goes, without contentOffset: the shape's bottom edge
     * above its tab. An unknown type gives {0, 0}, and a null type throws from the string switch.
     */
    public int[] getNextPos() {
        final int[] pos = new int[2];
        switch (this.type) {
            case "c":
            case "m":
            case "b":
            case "a":
            case "r":
            case "cf":
            case "ca": {
                pos[1] = blockHeight;
                break;
            }
            case "h": {
                // Equals drawPlayButton's startX and startY less contentOffset: (24, 69) at
                // density 2.
                final int x = radius - notchSize;
                final int y = (int)(radius + radius * Math.sin(Math.acos(notchSize / (float)radius)));
                pos[0] = x;
                pos[1] = y;
                break;
            }
            case "if":
            case "p": {
                // Footer bottom: 48 + 32 + 32 = 112 at density 2.
                pos[1] = blockHeight + substackGap + inputHeight;
                break;
            }
            case "ie": {
                // At density 2: 48 + 32 + 48 + 32 + 32 = 192.
                pos[1] = blockHeight + substackGap + slotHeight + elseGap + inputHeight;
                break;
            }
        }
        return pos;
    }

    /**
     * Top-left of the first mouth, just under the head at substackIndent: (24, 48) at density 2.
     * Types without a mouth get null, so callers must check for it.
     */
    public int[] getSubStack1Pos() {
        int[] pos = null;
        switch (this.type) {
            case "if":
            case "ie":
            case "p": {
                pos = new int[] { substackIndent, blockHeight };
                break;
            }
        }
        return pos;
    }

    /**
     * Only "ie" has a second mouth, below the middle bar: (24, 128) at density 2. Any other type
     * gets null.
     */
    public int[] getSubStack2Pos() {
        int[] pos = null;
        switch (this.type) {
            case "ie": {
                pos = new int[] { substackIndent, blockHeight + substackGap + slotHeight };
                break;
            }
        }
        return pos;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Every shape constant has a case here, so each code setType knows draws an outline before
        // super.onDraw runs.
        switch (this.shapeType) {
            case shapePlayButton: {
                this.drawPlayButton(canvas);
                break;
            }
            case shapeRound: {
                this.drawRoundBlock(canvas);
                break;
            }
            case shapeCommandArg: {
                this.drawCommandArgBlock(canvas);
                break;
            }
            case shapeSlanted: {
                this.drawSlantedBlock(canvas);
                break;
            }
            case shapeIfElse: {
                this.drawIfElseBlock(canvas);
                break;
            }
            case shapeLoop: {
                this.drawLoopBlock(canvas);
                break;
            }
            case shapeFork: {
                this.drawForkBlock(canvas);
                break;
            }
            case shapeArc: {
                this.drawArcBlock(canvas);
                break;
            }
            case shapeArrow: {
                this.drawArrowBlock(canvas);
                break;
            }
            case shapePlain: {
                this.drawPlainBlock(canvas);
                break;
            }
            case shapeRect: {
                this.drawRectBlock(canvas);
                break;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Stored so that setScale can pass it back through applyScale after the paints are rebuilt.
     */
    public void setBorderColor(final int color) {
        this.borderColor = color;
        this.strokePaint.setColor(color);
    }

    /**
     * Stored for setScale, like borderColor. Neither setter invalidates the view, so the new
     * colour shows on the next draw.
     */
    public void setColor(final int color) {
        this.fillColor = color;
        this.fillPaint.setColor(color);
    }

    /**
     * Reruns applyScale with the current type and colours, so those survive while the sizes and
     * paints are rebuilt.
     */
    protected void setScale(final float s) {
        this.applyScale(this.type, this.fillColor, this.borderColor, s);
    }

    /**
     * An unknown code leaves shapeType as it was; it starts at shapeRound. isHat and the notch,
     * slot and arrow flags are cleared on every call.
     */
    public void setType(final String blockType) {
        this.type = blockType;
        this.isHat = false;
        this.hasNotch = false;
        this.hasSlot = false;
        this.hasArrow = false;
        // A switch on a String throws NullPointerException for null.
        switch (blockType) {
            case "p": {
                this.shapeType = shapeLoop;
                this.hasNotch = true;
                break;
            }
            case "h": {
                this.shapeType = shapePlayButton;
                this.isHat = true;
                this.hasNotch = true;
                break;
            }
            case "a": {
                this.shapeType = shapeSlanted;
                this.hasSlot = true;
                break;
            }
            case "ca": {
                this.shapeType = shapeCommandArg;
                this.hasNotch = true;
                break;
            }
            case "c": {
                this.shapeType = shapeRound;
                this.hasNotch = true;
                break;
            }
            case "b": {
                this.shapeType = shapeArrow;
                break;
            }
            case "m": {
                this.shapeType = shapeRect;
                break;
            }
            case "r": {
                this.shapeType = shapePlain;
                break;
            }
            case "if": {
                this.shapeType = shapeFork;
                this.hasNotch = true;
                break;
            }
            case "ie": {
                this.shapeType = shapeIfElse;
                this.hasNotch = true;
                break;
            }
            case "cf": {
                this.shapeType = shapeArc;
                this.hasNotch = true;
                this.hasArrow = true;
                break;
            }
        }
    }
}
