/*
 * Pages through a list of ANXPR attachments for either a ProtocoloFragment or an
 * AndamentoFragment, both held as an ImagemFragment whose viewPager and refreshAdapter the adapter
 * drives. Each page is a CardViewProtocoloFragment built from the matching list entry, with page 0
 * at full scale and the rest at 0.7. addIten keeps PAGES and the list in step and shows the new
 * page. Removal passes the shortened list, the index and the removed item back to the host. Tags
 * rebuilt by getFragmentTag let getRootView find a page's existing view.
 */
package br.com.evvotec.tracker_old.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.evvotec.tracker_old.Controller.AndamentoFragment;
import br.com.evvotec.tracker_old.Controller.CardViewProtocoloFragment;
import br.com.evvotec.tracker_old.Controller.ImagemFragment;
import br.com.evvotec.tracker_old.Controller.ProtocoloFragment;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.R;

import java.util.ArrayList;

public class AnexoProtocoloAdapter extends FragmentPagerAdapter {

    public static final int FIRST_PAGE = 0;
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = 0.3f;

    private CardLinearLayout cur = null;
    private CardLinearLayout next = null;
    private ImagemFragment context;
    private FragmentManager fm;
    private float scale;
    /**
     * Value getCount reports; getItem indexes anxprARR with it, so it must stay between 1 and the
     * list size whenever pages are built.
     */
    public int PAGES = 0;
    private ArrayList<ANXPR> anxprARR;


    public AnexoProtocoloAdapter(Fragment fragment, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        // Only these two exact classes are accepted; for any other fragment, subclasses included,
        // context stays null.
        if(fragment.getClass().equals(ProtocoloFragment.class))
            this.context = (ProtocoloFragment) fragment;
        else if(fragment.getClass().equals(AndamentoFragment.class))
            this.context = (AndamentoFragment) fragment;

        anxprARR = new ArrayList<>();
    }

    public void setPages(int pages) {
        this.PAGES = pages;
    }

    public ArrayList<ANXPR> getAnexoProtocolo() {
        return anxprARR;
    }

    public void addIten(ANXPR iten) {
        this.PAGES += 1;
        anxprARR.add(iten);
        notifyDataSetChanged();
        // Index size - 1 is the item just appended, so the pager jumps to it.
        this.context.viewPager.setCurrentItem(anxprARR.size() - 1);
    }

    public void notifyRemoveIten(int position) {
        // The item is read before removal because refreshAdapter needs it along with the new list
        // and its old index.
        ANXPR iten = anxprARR.get(position);
        anxprARR.remove(position);
        context.refreshAdapter(anxprARR, position, iten);
    }

    public FragmentManager getFm() {
        return fm;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == FIRST_PAGE)
            scale = BIG_SCALE;
        else
            scale = SMALL_SCALE;

        // Requires PAGES above zero; with position below PAGES, as getCount ensures, the modulo is
        // a no-op, e.g. 1 % 4 stays 1.
        position = position % PAGES;
        return CardViewProtocoloFragment.newInstance(context, position, scale, anxprARR.get(position), this);
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    public CardLinearLayout getRootView(int position) {
        // Throws if the fragment for this position has not been added or has no view yet.
        return (CardLinearLayout)fm.findFragmentByTag(this.getFragmentTag(position)).getView()
                .findViewById(R.id.root);
    }

    public String getFragmentTag(int position) {
        return "android:switcher:" + context.viewPager.getId() + ":" + position;
    }
}
