package br.com.evvotec.tracker_old.Controller;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;

import java.util.ArrayList;

// PLACEHOLDER: replaced by the real form
public class AnomaliaFragment extends Fragment {
    public ViewPager viewPager;
    public void setAnomalia(ANMPR anmpr) {}
    public void refreshAdapter(ArrayList<ANXPR> dados, int position) {}
}
