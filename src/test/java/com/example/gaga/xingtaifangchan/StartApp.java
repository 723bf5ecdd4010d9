/*
 * Starts the local server, builds MainActivity through its whole lifecycle under Robolectric, and
 * waits until replies have filled the news flipper and the project list. It then prints the banner
 * image list, each news headline, and each project's title and selling price. The banner images
 * and the projects are read by reflection from private fields, so this run breaks if imgList or
 * mList is renamed.
 */
package com.example.gaga.xingtaifangchan;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start (README): the server stand-in on a data file, then MainActivity under Robolectric; prints what
 * the home page shows. Run with: mvn -q test -Dtest=StartApp [-Dxthouse.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This comes before the activity is built so that any request the activity sends already
        // goes through the proxy to the server.
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView projects = main.findViewById(R.id.recyclerView);
        final ViewFlipper flipper = main.findViewById(R.id.view_flipper);
        // waitUntil runs the main looper between checks, so reply callbacks posted there can fill
        // both views; it throws after about ten seconds.
        TestServer.waitUntil(() -> flipper.getChildCount() > 0 && projects.getAdapter().getItemCount() > 0);
        Object home = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("homepage"), "imgList");
        System.out.println("banner images: " + home);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            System.out.println("news: " + ((TextView) flipper.getChildAt(i).findViewById(R.id.tv1)).getText());
        }
        List<PropertiesSaleBean> list = ReflectionHelpers.getField(projects.getAdapter(), "mList");
        for (PropertiesSaleBean bean : list) {
            System.out.println("project: " + bean.getTitle() + " " + bean.getSelling_price());
        }
    }
}
