/*
 * Stand-in for the Baidu map SDK's MapView, which no registry serves: a plain view that draws a
 * marker at its centre and the marked position's coordinates as text under it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends TextView {

	private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8F0E0);
		setTextColor(Color.BLACK);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setPadding(0, 0, 0, 48);
		marker.setColor(Color.RED);
	}

	/** Centres the map on the position and marks it. */
	public void setMarker(LatLng position) {
		setText(position.latitude + ", " + position.longitude);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (length() > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
					12 * getResources().getDisplayMetrics().density, marker);
		}
	}
}
