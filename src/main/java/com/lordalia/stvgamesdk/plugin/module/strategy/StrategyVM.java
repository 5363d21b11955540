/*
 * Exposes the results of the strategy requests as live data: one value for list pages, one for a
 * detail, one for the like answer, plus a loading flag. Each method starts an Api call and writes
 * the outcome when the callback arrives on the main thread. Only getStrategyDetail sets the
 * loading flag, and its error path clears the flag through hideLoadingView.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.List;

/**
 * Loads strategy pages, details and likes from the server into live data.
 */
public class StrategyVM extends ViewModel {
    private static final String TAG = "StrategyVM";
    private final MutableLiveData<List<StrategyBean>> resultMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<StrategyBean> strategyDetailLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> praiseResult = new MutableLiveData<>();
    /**
     * True from a detail request until hideLoadingView().
     */
    final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<List<StrategyBean>> getResultMutableLiveData() {
        return resultMutableLiveData;
    }

    public MutableLiveData<StrategyBean> getStrategyDetailLiveData() {
        return strategyDetailLiveData;
    }

    public MutableLiveData<String> getPraiseResult() {
        return praiseResult;
    }

    /**
     * A failed page is handed on as null.
     */
    public void getStrategyListInfo(int page, int size) {
        Api.getStrategyList(page, size, new JsonCallback<List<StrategyBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "strategy list: " + e.getMessage());
                // Null, not an empty list, so observers can tell a failed page from a page with no
                // rows.
                resultMutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(List<StrategyBean> list) {
                resultMutableLiveData.setValue(list);
            }
        });
    }

    public void getStrategyDetail(int id) {
        // Raised before the request starts, so it is already true while the request is in flight.
        loadingLiveData.setValue(true);
        Api.getStrategyDetail(id, new JsonCallback<StrategyBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "strategy detail: " + e.getMessage());
                hideLoadingView();
            }

            @Override
            public void onResponse(StrategyBean bean) {
                strategyDetailLiveData.setValue(bean);
            }
        });
    }

    public void praiseOrCancel(int id) {
        Api.praise(id, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                // A failed like is only logged, and praiseResult keeps its last value.
                LOG.e(TAG, "praise: " + e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                // The server's answer as given, which Api.praise describes as "1" when the
                // strategy is now liked.
                praiseResult.setValue(result);
            }
        });
    }

    public void hideLoadingView() {
        loadingLiveData.setValue(false);
    }
}
