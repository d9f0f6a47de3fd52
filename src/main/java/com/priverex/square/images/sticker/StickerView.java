/*
 * A full-size overlay view that holds one bitmap and the rectangle it is drawn into. setBitmap and
 * the first onSizeChanged place the rectangle through centreBitmap, and dragging offsets it.
 * onDraw draws the bitmap into it, plus the frame and delete mark while inEdit is set. A tap on
 * the mark reports onDeleteClick, and a touch on the bitmap reports onEdit and starts a drag;
 * acting on them is left to the listener.
 */
package com.priverex.square.images.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.priverex.square.images.R;

/**
 * A sticker: fills its parent and draws its bitmap, at first centred (scaled down if it would not
 * fit), moved by dragging. In edit mode a frame is drawn around the bitmap and the delete mark
 * sits centred on the bitmap's top-right corner. Touches outside the bitmap (and the mark, in edit
 * mode) are not consumed, so the views and stickers below receive them.
 */
public class StickerView extends View {

    private Bitmap bitmap;
    /**
     * Where the bitmap is drawn, in this view's coordinates.
     */
    private final RectF bitmapRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteMark;
    private final int deleteSize;
    private boolean inEdit;
    private boolean dragging;
    private float lastX, lastY;
    private StickerOperationListener operationListener;

    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteMark = ContextCompat.getDrawable(context, R.drawable.ic_deletes);
        // The mark's width is used for both of its sides, so it is drawn square.
        deleteSize = deleteMark.getIntrinsicWidth();
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, so on a screen of density 3 the frame is 6 px wide.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the view has no size, so this call does nothing and
        // onSizeChanged places the bitmap later.
        centreBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout places the bitmap; later size changes keep where the user put it.
        if (oldw == 0 && oldh == 0) {
            centreBitmap();
        }
    }

    /**
     * Centres the bitmap, scaled down so that it and the delete mark fit in the view.
     */
    private void centreBitmap() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Room for a whole delete mark is added to each dimension of the bitmap before comparing,
        // and the scale is capped at 1 so small bitmaps are never enlarged. For a 1000 x 800 view,
        // a 1952 x 752 bitmap and a 48 px mark: 1000/2000 = 0.5 and 800/800 = 1, so the scale is
        // 0.5 and the bitmap is drawn at 976 x 376 from (12, 212).
        float scale = Math.min(1f, Math.min(getWidth() / (float) (bitmap.getWidth() + deleteSize),
                getHeight() / (float) (bitmap.getHeight() + deleteSize)));
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        bitmapRect.set(left, top, left + width, top + height);
    }

    private RectF deleteRect() {
        float half = deleteSize / 2f;
        // A square of the mark's size centred on the bitmap's top-right corner, so half of it lies
        // outside the bitmap.
        return new RectF(bitmapRect.right - half, bitmapRect.top - half,
                bitmapRect.right + half, bitmapRect.top + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // A null source rectangle draws the whole bitmap, stretched to bitmapRect.
        canvas.drawBitmap(bitmap, null, bitmapRect, null);
        if (inEdit) {
            canvas.drawRect(bitmapRect, framePaint);
            Rect bounds = new Rect();
            // Drawable bounds are integers, so the float rectangle is rounded.
            deleteRect().round(bounds);
            deleteMark.setBounds(bounds);
            deleteMark.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    // Returning false on down tells the framework this view does not want the
                    // gesture, so it passes to the views beneath.
                    return false;
                }
                // The mark is checked before the bitmap bounds because half of it lies outside
                // them.
                if (inEdit && deleteRect().contains(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // The tap on the mark is consumed without starting a drag, so the moves that
                    // follow return false.
                    return true;
                }
                if (!bitmapRect.contains(x, y)) {
                    return false;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Local coordinates are enough here because only the rectangle moves, not the
                    // view.
                    bitmapRect.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }
}
