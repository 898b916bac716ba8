package br.com.evvotec.tracker_old.Controller;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import br.com.evvotec.tracker_old.Adapter.AnexoProtocoloAdapter;
import br.com.evvotec.tracker_old.Model.ANXPR;

import java.util.ArrayList;

/**
 * Base for screens that page through protocol attachments and can reload their adapter with new
 * data.
 */
public abstract class ImagemFragment extends Fragment {
    public ViewPager viewPager;
    public abstract void refreshAdapter(ArrayList<ANXPR> dados, int id, ANXPR nd);
    public AnexoProtocoloAdapter anexoProtocoloadapter;
}
