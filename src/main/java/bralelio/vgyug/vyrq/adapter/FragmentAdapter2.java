package bralelio.vgyug.vyrq.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import bralelio.vgyug.vyrq.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    /**
     * Never assigned here, so createFragment and getItemCount throw unless the field is set first.
     */
    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    protected FragmentAdapter2() {
        // Passes a null Fragment as the host; construction must go through a subclass, since the
        // constructor is protected.
        super((Fragment) null);
    }
}
