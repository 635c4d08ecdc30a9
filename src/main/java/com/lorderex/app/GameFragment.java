/*
 * Shows a local HTML page inside the fragment's layout using a WebView with JavaScript enabled.
 * onCreateView inflates the view, runs xUtils injection, keeps the inflater's context and builds a
 * file URL from BaseConst.MEMBER_MGAM_PATH. That URL is loaded and also printed to standard
 * output. setgameAdapter feeds the game list and signals mhandler.
 */
package com.lorderex.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class GameFragment extends Fragment {

    private List<GameBean> gamelist;
    private GameBeanAdapter gameadapter = null;
    WebView wb_show;
    private Context UIcontext;
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list, container, false);
        ViewUtils.inject(this, view);
        UIcontext = inflater.getContext();
        wb_show = (WebView) view.findViewById(R.id.wb_show);
        wb_show.getSettings().setJavaScriptEnabled(true);
        wb_show.loadUrl("file://"+ BaseConst.MEMBER_MGAM_PATH);
        System.out.println("file://"+BaseConst.MEMBER_MGAM_PATH);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        wb_show.setWebViewClient(new WebViewClient());
        return view;
    }

    /**
     * Appends one bean with a fixed title to gamelist, so gamelist must already be non-null, then
     * sends message 1 to mhandler.
     */
    private void setgameAdapter() {
        GameBean gamebean = new GameBean();
        gamebean.setGametitle("小游戏");
        gamelist.add(gamebean);
        mhandler.sendEmptyMessage(1);
    }

}
