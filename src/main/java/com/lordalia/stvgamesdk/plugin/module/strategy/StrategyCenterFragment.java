/*
 * Shows a paged list of strategy entries that can be navigated with the D-pad, and opens a detail
 * fragment for the entry chosen. The view model fetches pages of pageSize items, and its live data
 * feeds updateData. updateData replaces the list on page 0 and appends on later pages, advancing
 * pageNumber only when a page has entries. Scrolling to the last row while idle requests the next
 * page. Opening an entry raises its view count, records its row in currentIndex and hides this
 * fragment behind a detail fragment. That fragment reports likes and refreshed counts back through
 * onLike and syncData, both acting on that same row.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class StrategyCenterFragment extends YTSFragment implements StrategyDetailFragment.OnOptionsClick {
    final static private String TAG = "StrategyCenterFragment";
    TvListView lv_strategy;
    StrategyVM strategyVM;
    /**
     * Rows currently shown. Item clicks, onLike and syncData all index into it by position.
     */
    List<StrategyBean> strategyBeanList = new ArrayList<>();
    StrategyListAdapter strategyListAdapter;
    private CustomRelativeLayout root_view;
    /**
     * Row of the entry last opened in the detail view. It is set before the transaction commits,
     * so callbacks from the detail fragment update that row.
     */
    int currentIndex;
    private View currentView;
    private View rl_root;
    private EmptyView empty_view;
    private ScoreTopBarLayout topBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_center, container, false);
        initView(view);
        return view;
    }


    /**
     * Creates the adapter that updateData writes to. The first page request is made last, after
     * the adapter is attached to the list.
     */
    void initView(View view) {
        strategyVM = new ViewModelProvider(this).get(StrategyVM.class);

        root_view = view.findViewById(R.id.root_view);
        empty_view = view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_message,"暂无攻略哦");
        rl_root = view.findViewById(R.id.rl_root);
        lv_strategy = view.findViewById(R.id.lv_strategy);
        // The list itself is not focusable but its rows are, so D-pad focus lands on individual
        // items.
        lv_strategy.setFocusable(false);
        lv_strategy.setItemsCanFocus(true);
        lv_strategy.setFocusableInTouchMode(true);
        // The color's leading alpha byte is 00, so the divider is invisible and only its height
        // spaces the rows.
        lv_strategy.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        lv_strategy.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(30));
        lv_strategy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);
                strategyBeanList.size();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG, "onNothingSelected");
            }
        });

        lv_strategy.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling settles with the last row visible. For example, with
                // 10 rows loaded the last visible position 9 equals count minus 1, so the page at
                // pageNumber is requested. If that page comes back empty, pageNumber does not
                // advance, and the next scroll to the bottom asks for the same page again.
                if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
                    LOG.i(TAG,"滚动到底部 scrollState:"+scrollState);
                    strategyVM.getStrategyListInfo(pageNumber, pageSize);
                }
                LOG.i(TAG,"onScrollStateChanged scrollState:"+scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG,"--- onScroll ---");

            }
        });
        topBarLayout = view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("游戏攻略", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Left from the list, the tracked row or the root hands focus to the view supplied by the
        // next-focus listener, when one is set. Other directions from the list or the tracked row
        // keep focus on the list. Every remaining case returns null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if((focused == lv_strategy ||focused == currentView || focused == root_view) &&
                            getOnNextFocusViewListener() != null){
                        return getOnNextFocusViewListener().nextFocusView();
                    }
                }else{
                    if(focused == lv_strategy ||focused == currentView){
                        return lv_strategy;
                    }
                }

                return null;
            }
        });

        // Tied to this fragment as lifecycle owner; each delivered page goes through updateData.
        strategyVM.getResultMutableLiveData().observe(this, new Observer<List<StrategyBean>>() {
            @Override
            public void onChanged(List<StrategyBean> strategyBeans) {
                updateData(strategyBeans);
            }
        });
        // The list's own click and the adapter's row click take the same path: update the row
        // locally, then open its detail.
        lv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemClick:" + position);
                StrategyBean strategyBean = strategyBeanList.get(position);
                updateMessageDetail(strategyBean,position);
                toStrategyDetailFragment(strategyBean,position);
            }
        });
        strategyListAdapter = new StrategyListAdapter(mContext);
        strategyListAdapter.setOnItemClickListener(new StrategyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StrategyBean strategyBean = strategyBeanList.get(position);
                updateMessageDetail(strategyBean,position);
                toStrategyDetailFragment(strategyBean,position);
            }
        });
        lv_strategy.setAdapter(strategyListAdapter);
        //加载攻略列表数据
        strategyVM.getStrategyListInfo(pageNumber, pageSize);

    }

    /**
     * Focus enters through the root, so the root's focus search rules apply from the start.
     */
    @Override
    public View getFirstFocusView() {
        return root_view;
    }

    /**
     * Next page to request, starting at 0. updateData increments it after each non-empty page, and
     * the value 0 is what selects replace over append.
     */
    private int pageNumber = 0;
    private int pageSize = 10;


    /**
     * With pageNumber 0 and 10 entries, the list is replaced and pageNumber becomes 1. A later
     * page of 10 is appended to both the list and the adapter, giving 20 rows. A null or empty
     * result hides the content and shows the empty view only when no rows are loaded; otherwise it
     * changes nothing.
     */
    public void updateData(List<StrategyBean> strategyBeanList) {
        if (strategyBeanList != null && strategyBeanList.size() > 0) {
            if (pageNumber == 0) {
                // Page 0 adopts the received list itself as the backing list.
                this.strategyBeanList = strategyBeanList;
                strategyListAdapter.setData(this.strategyBeanList);
            } else {
                this.strategyBeanList.addAll(strategyBeanList);
                strategyListAdapter.addData(strategyBeanList);
            }
            strategyListAdapter.notifyDataSetChanged();
            pageNumber++;
            empty_view.setVisibility(View.GONE);
        }else{
            if(this.strategyBeanList.size()==0){
                rl_root.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new detail fragment on each call and gives it the chosen bean. It also passes the
     * same next-focus listener, so left navigation can still leave the detail page, and sets this
     * fragment as its callback target. One transaction shows the detail and hides this fragment.
     */
    private void toStrategyDetailFragment(StrategyBean strategyBean,int index) {
        StrategyDetailFragment strategyDetailFragment = new StrategyDetailFragment(mContext);
        strategyDetailFragment.setStrategyBean(strategyBean);
        strategyDetailFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        strategyDetailFragment.setOptionsClick(this);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (strategyDetailFragment.isAdded()) {
            transaction.show(strategyDetailFragment, true).hide(this);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), strategyDetailFragment, true).hide(this);
        }
        currentIndex = index;
        transaction.commit();
    }

    /**
     * Marks the row read and adds one to its view count locally, so the list shows the change
     * without waiting for the server; for example, viewNum 7 becomes 8.
     */
    private void updateMessageDetail(StrategyBean strategyBean , int position) {
        strategyBeanList.get(position).setViewNum(strategyBean.getViewNum() + 1);
        strategyBeanList.get(position).setIsRead(1);
        if (strategyListAdapter != null) {
            strategyListAdapter.notifyDataSetChanged();
        }
    }

    //点赞action
    @Override
    public void onLike(int likeStatus) {
        StrategyBean strategyBean = strategyBeanList.get(currentIndex);
        // Status 0 means the like was withdrawn: the count drops by one but never below zero, so 5
        // becomes 4 and 0 stays 0. Any other status adds one.
        if (likeStatus == 0) {
            if (strategyBean.getPraiseNum() >= 1) {
                strategyBeanList.get(currentIndex).setPraiseNum(strategyBean.getPraiseNum() - 1);
            }else {
                strategyBeanList.get(currentIndex).setPraiseNum(0);
            }
        } else {
            strategyBeanList.get(currentIndex).setPraiseNum(strategyBean.getPraiseNum() + 1);
        }
        if (strategyListAdapter != null) {
            strategyListAdapter.notifyDataSetChanged();
        }
    }
    //刷新数据
    @Override
    public void syncData(StrategyBean bean) {
        // Copies the server's like and view counts into the opened row. The detail fragment has
        // already added its own one view to viewNum before calling.
        strategyBeanList.get(currentIndex).setPraiseNum(bean.getPraiseNum());
        strategyBeanList.get(currentIndex).setViewNum(bean.getViewNum());
        if (strategyListAdapter != null) {
            strategyListAdapter.notifyDataSetChanged();
        }
    }
}
