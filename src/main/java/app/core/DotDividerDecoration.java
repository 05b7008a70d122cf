/*
 * Draws short, round-capped vertical lines in the gaps between items of a RecyclerView row. The
 * constructor converts dimension resources into pixel sizes through DimenHelper. getItemOffsets
 * reserves a left gap before every item except the first, and onDraw paints one line centered in
 * each such gap, so both methods must skip the same position.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.player.R;

public class DotDividerDecoration extends RecyclerView.ItemDecoration {
    public final int itemSpacing;
    public final float halfSpacing;
    public final float halfDotHeight;
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotDividerDecoration(Context context) {
        DimenHelper tools = DimenHelper.getInstance();
        Resources resources = context.getResources();
        // itemSpacing is the gap width in pixels, and halfSpacing locates the gap's center from a
        // child's left edge.
        itemSpacing = tools.scaleWidth((int) resources.getDimension(R.dimen.p_36));
        halfSpacing = itemSpacing / 2F;
        int dividerWidth = tools.scaleHeight((int) resources.getDimension(R.dimen.p_2));
        // Half the line's length, so the line spans this distance above and below the child's
        // vertical center.
        halfDotHeight = tools.scaleHeight((int) resources.getDimension(R.dimen.p_40)) / 2F;
        dividerPaint.setStrokeCap(Paint.Cap.ROUND);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(resources.getColor(R.color.white_0));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Adapter position 0 gets no inset, so no gap or line appears before the first item.
        if (pos != 0) {
            outRect.left = itemSpacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != 0) {
                // The inset lies left of the child's bounds: with itemSpacing 36 and a child whose
                // left edge is at 200, x is 182, the middle of the gap.
                float x = child.getLeft() - halfSpacing;
                float cy = ((float) child.getHeight()) / 2 + child.getTop();
                float startY = cy - halfDotHeight;
                float endY = cy + halfDotHeight;
                c.drawLine(x, startY, x, endY, dividerPaint);
            }
        }
    }
}
