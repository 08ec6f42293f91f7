package bralelio.vgyug.vyrq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment: inflates getLayoutId(), binds its ButterKnife views, registers
 * EventBus for classes with @Subscribe methods, runs initView(), and calls onFragmentShow()
 * whenever the page is shown.
 */
public class BaseFragment extends Fragment {
    /** The host screen, set in onAttach. */
    protected BaseActivity mActivity;
    /** The host as a Context, set in onAttach. */
    protected Context context;

    private Unbinder unbinder;
    private boolean eventBusRegistered;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof BaseActivity) {
            // Left null when the host is not a BaseActivity; showLoading and hideLoading then do
            // nothing.
            mActivity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            // Fragment's default returns null here, so there is no view, onViewCreated is not
            // called and initView never runs.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The flag keeps the same fragment from being registered twice, since EventBus throws on a
        // second register of one subscriber.
        if (!eventBusRegistered && BaseActivity.hasSubscriber(getClass(), BaseFragment.class)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // Runs before the fragment is STARTED, so initView may register activity results.
        initView();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding, so no event handler runs after the bound views are
        // cleared.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    //region 显示回调
    @Override
    public void onResume() {
        super.onResume();
        // In a FragmentPagerAdapter every created page resumes; only the shown one counts.
        if (getUserVisibleHint() && !isHidden()) {
            onFragmentShow();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager adapter calls this on page selection. Only a resumed fragment reports here;
        // one not yet resumed reports from onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onFragmentShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide transactions; a fragment unhidden before it resumes reports from
        // onResume instead.
        if (!hidden && isResumed()) {
            onFragmentShow();
        }
    }
    //endregion

    /** Layout of the fragment; 0 inflates none. */
    protected int getLayoutId() {
        return 0;
    }

    /** Runs from onViewCreated, after ButterKnife is bound. */
    protected void initView() {
    }

    /** The fragment is shown: resumed while visible, page selected, unhidden, or an ad closed. */
    protected void onFragmentShow() {
    }

    protected void showLoading(String msg) {
        if (mActivity != null) {
            mActivity.showLoading(msg);
        }
    }

    protected void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    protected void showToast(String msg) {
        // ToastUtils relies on the utilcode init done in App.onCreate.
        ToastUtils.showShort(msg);
    }
}
