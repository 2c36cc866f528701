/*
 * Opens the city picker twice, once for each path. A row of the city list and a hot-city button
 * each finish the picker with a different result code and the city name as the "city" extra. A
 * second instance is built because the first has already finished.
 */
package com.dramelor.boxing.ui.component.selectcity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker (no caller): a listed city and a hot city come back by name, each with its own code. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Test
    public void aListedOrAHotCityIsReturnedByName() {
        SelectCityActivity list = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView cities = list.findViewById(R.id.rcy);
        // A height of 2000 pixels lays out enough rows that position 2 has a holder.
        cities.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cities.layout(0, 0, 360, 2000);
        TextView row = cities.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_city);
        assertEquals("长沙", row.getText().toString());
        row.performClick();
        assertTrue(list.isFinishing());
        // A city picked from the list comes back with CITY_LIST_RESULT.
        assertEquals(SelectCityActivity.CITY_LIST_RESULT, shadowOf(list).getResultCode());
        assertEquals("长沙", shadowOf(list).getResultIntent().getStringExtra("city"));

        SelectCityActivity hot = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The hot-city button gives the same kind of answer but with HISTORY_CITY_RESULT as its
        // code.
        hot.findViewById(R.id.common_city_tv2).performClick();
        assertEquals(SelectCityActivity.HISTORY_CITY_RESULT, shadowOf(hot).getResultCode());
        assertEquals("上海", shadowOf(hot).getResultIntent().getStringExtra("city"));
    }
}
