// Stand-in for the AMap 3D map SDK's MapView (the map renderer is not served): a plain View that shows
// that it is a map (a flat land colour, the word 地图 and a dot for each marker) and hands touches and
// taps to its AMap. The lifecycle calls keep nothing but the end of the location source.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20f * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setColor(Color.GRAY);
        canvas.drawText("地图", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        for (Marker marker : map.markers) {
            Point p = map.toScreen(marker.getPosition());
            canvas.drawCircle(p.x, p.y, paint.getTextSize() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.dispatchClick(event.getX(), event.getY());
        }
        return true;
    }
}
