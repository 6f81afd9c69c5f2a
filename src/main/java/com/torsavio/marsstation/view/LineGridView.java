/*
 * A GridView that measures to the full height of all its rows, then draws divider lines across its
 * children after the normal drawing.
 */
package com.torsavio.marsstation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.torsavio.marsstation.R;

/**
 * 带分割线并展开全部高度的GridView
 */
public class LineGridView extends GridView{

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec;
        // with AT_MOST the grid measures every row, so inside a scrolling parent it takes its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columnCount = getNumColumns(); // 获取列数
        int childCount = getChildCount(); // 获取子条目数量
        if (childCount == 0) {
            return;
        }
        int rowCount = 0; // 行数
        // Rounds up: 5 children in 3 columns give 5 / 3 + 1 = 2 rows, and 6 children give exactly
        // 2.
        if (childCount % columnCount == 0) {
            rowCount = childCount / columnCount;
        } else {
            rowCount = childCount / columnCount + 1;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.activity_my_profile_pop_line_color)); // 画笔颜色

        View firstView = getChildAt(0); // 第一个条目
        // Math.min keeps the index in range when the first row is not full; 2 children in 3
        // columns give index 1.
        View rowEnd = getChildAt(Math.min(columnCount, childCount) - 1); // 第一行最后一个条目
        View columnEnd = getChildAt((rowCount - 1) * columnCount); // 最后一行的第一个条目

        int x = 1;
        int y = 1;
        // Each pass draws one horizontal line at the y-th multiple of the first row's bottom and
        // one vertical line at the x-th multiple of the first column's right edge. The loop runs
        // max(rowCount, columnCount) - 1 times, so 2 rows and 3 columns give two passes.
        while (y < rowCount || x < columnCount) {
            canvas.drawLine(firstView.getLeft(), firstView.getBottom() * y, rowEnd.getRight(), rowEnd.getBottom() * y, paint); // 按每一行高度画线

            canvas.drawLine(firstView.getRight() * x, firstView.getTop(), columnEnd.getRight() * x, columnEnd.getBottom(), paint); // 画列线
            x++;
            y++;
        }
    }
}
