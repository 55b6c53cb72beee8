/*
 * Shows the push messages of one group as a list and opens a detail page for messages that have
 * content. The intent extra "pushgroup" sets the group name and title, and refreshMessages loads
 * that group's list from CMSPushCenter into the adapter. The page registers itself as the push
 * center's message dealer in onResume and clears that in onPause, so newMsg reloads the list only
 * while the page is resumed. A click on a row's summary or "more" view finds the row's message
 * through view tags and passes it to navigatTo.
 */
package com.elrotro.pushmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.view.CmsNavigationBar;

import java.util.List;

public class PushListsPage extends CmsPage  implements CMSPushCenter.CMSPushMsgDealer{
    
    /**
     * Both click sources end at the message stored in moreView's tag, which upDateItem rewrites on
     * every bind, so a recycled row always opens the message it currently shows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            CMSPushMessage mes = null;
            Object object = v.getTag();
            // The summary view carries its holder, the "more" view carries the message itself
            if (object instanceof ItemHolder) {
                mes = (CMSPushMessage) ((ItemHolder)object).moreView.getTag();
            } else if (object instanceof CMSPushMessage){
                mes = (CMSPushMessage) object;
            }
            if (mes != null) {
                navigatTo(mes);
            }
        }
    };
    private ListView listView;
    
    class ItemHolder{
        public View         itemView;
        public TextView     summaryView;
        public TextView     dateView;
        public View         moreView;
        public View         splitView;
    }
    /**
     * Builds one row and its holder. The holder is stored as the row's tag so getView can get it
     * back when the ListView passes the row in again as convertView.
     */
    public ItemHolder createOne() {
        ItemHolder holder = new ItemHolder();
        holder.itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.push_list_item1, null, true);
        holder.summaryView = (TextView) holder.itemView.findViewById(R.id.textView3);
        holder.dateView = (TextView) holder.itemView.findViewById(R.id.textView1);
        holder.moreView = holder.itemView.findViewById(R.id.moreView1);
        holder.splitView = holder.itemView.findViewById(R.id.split1);
        holder.summaryView.setOnClickListener(clickListener);
        // The summary gets the holder rather than a message, so the listener reads whichever
        // message moreView holds at click time instead of the one bound when the row was created.
        holder.summaryView.setTag(holder);
        holder.moreView.setOnClickListener(clickListener);
        holder.itemView.setTag(holder);
        return holder;
    }
    
    /**
     * Reads the page's messages field directly. getCount returns 0 while that field is null, so
     * getItem and getView are only reached once a list has been loaded.
     */
    public class PushAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return ((messages != null) ? messages.size() : 0);
        }

        @Override
        public Object getItem(int item) {
            return messages.get(item);
        }

        @Override
        public long getItemId(int itemid) {
            // The id is just the position, so ids change when the list is reloaded.
            return itemid;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ItemHolder holder = null;
            if (convertView == null) {
                holder = createOne();
                convertView = holder.itemView;
            } else {
                holder = (ItemHolder)convertView.getTag();
            }
            upDateItem(holder, messages.get(arg0));
            return convertView;
        }

    }
    private PushAdapter adapter;
    /**
     * Fills a row from one message, with the date shown as month-day hour:minute, for example
     * "03-07 14:05". The "more" view is visible only when the message has content, which is the
     * same test navigatTo uses before opening it.
     */
    public void upDateItem(ItemHolder holder, CMSPushMessage mes) {
        holder.dateView.setText(UtilTools.formatDate(mes.date, "MM-dd HH:mm"));
        holder.summaryView.setText(mes.summry);
        if (mes.isHasContent()) {
            holder.moreView.setVisibility(View.VISIBLE);    
        } else {
            holder.moreView.setVisibility(View.INVISIBLE);
        }
        // Set on every bind, not only at creation, because rows are reused for other positions.
        holder.moreView.setTag(mes);
        
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews because refreshMessages needs the adapter and the list view to
        // exist.
        applyIntent(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }
    
    /**
     * A missing or empty "pushgroup" extra keeps the current group, title and list unchanged.
     * Otherwise the page switches to the new group and reloads its messages.
     */
    private void applyIntent(Intent intent) {
        String typeName = intent.getStringExtra("pushgroup");
        if (TextUtils.isEmpty(typeName)) return;
        groupName = typeName;
        setNavTitle(groupName,null);
        refreshMessages();
    }

    private void initViews() {
        setContentView(R.layout.push_listview);
        listView = (ListView) findViewById(R.id.infolistview);
        adapter = new PushAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }
    
    /**
     * Adds a refresh-mode button in the left-middle slot of the navigation bar that reloads the
     * current group.
     */
    @Override
    public CmsNavStates defaultNavBarStates(boolean isReshow) {
        CmsNavStates defaultStates = super.defaultNavBarStates(isReshow);
        CmsNavBtnStates cBtnStates = new CmsNavBtnStates();
        cBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
        cBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                refreshMessages();
            }
        };
        defaultStates.leftMidBtnState = cBtnStates;
        return defaultStates;
    }
    /**
     * Group name used until an intent supplies one. It also serves as the page title and as the
     * key for getMsgs and setGroupChecked.
     */
    private String groupName = "消息中心";
    @Override
    protected String getTitleText() {   
        return groupName;
    } 
    
    protected void navigatTo(int position) {
        navigatTo(messages.get(position));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshMessages();
        // Registering here and clearing in onPause limits newMsg refreshes to the time the page is
        // resumed.
        CMSPushCenter.getInstance().setMsgDealer(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        CMSPushCenter.getInstance().setMsgDealer(null);
    }
    
    private List<CMSPushMessage> messages;
    /**
     * Compares list references, not contents. If the push center returns the same instance as last
     * time, nothing is notified and the group is not marked checked again. A new instance replaces
     * the field, marks the group checked and redraws the list.
     */
    private void refreshMessages() {
        List<CMSPushMessage> messages =  CMSPushCenter.getInstance().getMsgs(groupName,this);
        if (this.messages != messages) {
        	CMSPushCenter.getInstance().setGroupChecked(groupName);
            this.messages = messages;
            adapter.notifyDataSetChanged();
            // a list out of its window misses that change: it is laid out again when shown
            listView.requestLayout();
        }
    }
    
    /**
     * Messages without content do nothing. For the others, the message, group name and
     * showBar=false go as intent extras to the single push-message page.
     */
    protected void navigatTo(CMSPushMessage info) {
        if (info.isHasContent()) {
            Intent intent = new Intent();
            intent.putExtra("pushmsg", info);
            intent.putExtra("typeName", groupName);
            intent.putExtra("showBar", false);
            CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_PushMessagePage);
        } 
    }
    
    @Override
    public void newMsg(String mesId) {
        refreshMessages();
    }

}
