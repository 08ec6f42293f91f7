package bralelio.vgyug.vyrq.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import bralelio.vgyug.vyrq.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    /** The pages, in order. */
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

    protected FragmentAdapter2(@NonNull FragmentActivity host, ArrayList<BaseFragment> fragments) {
        // The host's fragment manager and lifecycle hold the pages; construction goes through a
        // subclass, since the constructor is protected.
        super(host);
        this.fragments = fragments;
    }
}
