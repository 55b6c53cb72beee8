/*
 * Shows world market indexes on two tabs, each with its own list, switched through a ViewFlipper.
 * Both tabs share one GlobalAsk whose type, 0 or 1, the tab handlers set before calling askData.
 * getRequestSuccess routes each response to the first or second list by the type recorded in the
 * ask it carries. Lists are single-page, so pull gestures only end their indicators.
 */
package com.elrotro.page.quote;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsSkinManager;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.page.CmsPage;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.CmsWorldIndexListView;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.custom.PullDownView;

public class CmsWorldPage extends CmsPage implements PullDownView.OnPullDownListener {

    private ViewFlipper viewFlipper;
    private CmsCheckedTextView tab1Button;
    private CmsCheckedTextView tab2Button;
    private CmsWorldIndexListView firstIndexList;
    private CmsWorldIndexListView secondIndexList;
    /**
     * Shared by both tabs: type 0 fills firstIndexList and type 1 fills secondIndexList.
     */
    private Ask.GlobalAsk globalAsk;

    /**
     * Starts at 1 to match tab1 being checked, so tab1Click does nothing until the second tab has
     * been chosen.
     */
    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CmsSkinManager.getInstance(this);
        CmsSkinManager.setThemeToActivity(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quote_worldmarket);
        tab1Button = (CmsCheckedTextView) this.findViewById(R.id.world_tab_btn1);
        tab2Button = (CmsCheckedTextView) this.findViewById(R.id.world_tab_btn2);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.world_container);

        firstIndexList = (CmsWorldIndexListView) this.findViewById(R.id.worldGrid1);
        firstIndexList.setOnPullDownListener(this);
        firstIndexList.setType(0);
        firstIndexList.generateHead(firstIndexList);
        // Each list is one page, so no next page is offered.
        firstIndexList.setIsHasNext(false);

        secondIndexList = (CmsWorldIndexListView) this.findViewById(R.id.worldGrid2);
        secondIndexList.setOnPullDownListener(this);
        secondIndexList.setType(1);
        secondIndexList.generateHead(secondIndexList);
        secondIndexList.setIsHasNext(false);
        currentTab = 1;
        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1Click();
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2Click();
            }
        });
        globalAsk = new Ask.GlobalAsk(0);
        tab1Button.setIsChecked(true);
    }

    @Override
    protected String getTitleText() {
        return "全球市场";
    }

    public void tab1Click() {
        // Clicking the tab already shown neither requests again nor flips the view.
        if (currentTab != 1) {
            currentTab = 1;
            trueEndProgress();
            // The type must be set before askData so the request fetches this tab's data.
            globalAsk.type = 0;
            askData();
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
            // The flipper holds two children, so showPrevious and showNext both move between them.
            viewFlipper.showPrevious();
            tab1Button.setIsChecked(true);
            tab2Button.setIsChecked(false);
        }
    }

    public void tab2Click() {
        if (currentTab != 2) {
            currentTab = 2;
            trueEndProgress();
            globalAsk.type = 1;
            askData();
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
            viewFlipper.showNext();
            tab2Button.setIsChecked(true);
            tab1Button.setIsChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh button is installed on every resume, and the current tab's data is requested
        // again.
        CmsNavBtnStates states = new CmsNavBtnStates();
        states.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
        states.btnClick = new CmsNavBtnStates.OnClickListener() {

            @Override
            public void onClick(View v) {
                trueEndProgress();
                askData();
            }

        };
        this.setNavBarLeft(states);
        askData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are dropped so no response is handled while paused.
        cancelAll();
        cancelRequest();
    }

    public void askData() {
        cancelAll();
        this.getData(new FreshAsk(globalAsk));
    }

    @Override
    public void requestPreExecute() {
        startNavProgress();

    }

    @Override
    public void getRequestSuccess(IResponse res) {
        Response.GlobalResponse response = (Response.GlobalResponse) res;
        // Uses the type stored in the response's ask rather than the current tab to pick the list.
        Ask.GlobalAsk ask = (Ask.GlobalAsk) ((FreshAsk) response.ask).getAsk();

        if (ask.type == 0) {
            firstIndexList.setData(response.lists);
        } else if (ask.type == 1) {
            secondIndexList.setData(response.lists);
        }
        endNavProgress();

    }

    @Override
    public void onGetPre() {
        // No paging here: a pull only ends the indicator on the list for the current type.
        if (globalAsk.type == 0) {
            firstIndexList.notifyDidPre();
        } else if (globalAsk.type == 1) {
            secondIndexList.notifyDidPre();
        }
    }

    @Override
    public void onGetNext() {
        if (globalAsk.type == 0) {
            firstIndexList.notifyDidNext();
        } else if (globalAsk.type == 1) {
            secondIndexList.notifyDidNext();
        }
    }

    @Override
    public int getCurrIndex() {
        // Always 0, since each list shows a single page.
        return 0;
    }

    @Override
    public String getHeadText(int state) {
        return null;
    }

    @Override
    public String getFootText(int state) {
        return null;
    }


}
