/*
 * Pages through a list of ANXPR attachments in a ViewPager owned by an AnomaliaFragment, building
 * one CardViewAnomaliaFragment per entry, with the first page at full scale and the others shrunk.
 * addIten grows PAGES and the list together and moves the pager to the new last page.
 * notifyRemoveIten shrinks the list and hands it back to the fragment's refreshAdapter.
 * getFragmentTag and getRootView reach a page's already created fragment through the
 * FragmentManager.
 */
package br.com.evvotec.tracker_old.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.evvotec.tracker_old.Controller.AnomaliaFragment;
import br.com.evvotec.tracker_old.Controller.CardViewAnomaliaFragment;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.R;

import java.util.ArrayList;

public class AnexoAnomaliaAdapter extends FragmentPagerAdapter {

    public static final int FIRST_PAGE = 0;
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = 0.3f;

    private CardLinearLayout cur = null;
    private CardLinearLayout next = null;
    private AnomaliaFragment context;
    private FragmentManager fm;
    private float scale;
    /**
     * Page count returned by getCount; it is kept apart from anxprARR, so it must never exceed the
     * list size or getItem indexes past the end.
     */
    public int PAGES = 0;
    private ArrayList<ANXPR> anxprARR;


    public AnexoAnomaliaAdapter(AnomaliaFragment context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.context = context;
        anxprARR = new ArrayList<>();
    }

    public void setPages(int pages) {
        this.PAGES = pages;
    }

    public ArrayList<ANXPR> getAnexoAnomalia() {
        return anxprARR;
    }

    public void addIten(ANXPR iten) {
        this.PAGES += 1;
        anxprARR.add(iten);
        notifyDataSetChanged();
        // The new item sits at index size - 1, so this shows the page just added.
        this.context.viewPager.setCurrentItem(anxprARR.size() - 1);
    }

    /**
     * Unlike addIten, this neither changes PAGES nor notifies the pager itself; it passes the
     * shortened list and the removed index to the fragment.
     */
    public void notifyRemoveIten(int position) {
        anxprARR.remove(position);
        context.refreshAdapter(anxprARR, position);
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

        // PAGES must be nonzero or this throws ArithmeticException; since getCount keeps position
        // below PAGES, the modulo leaves it unchanged, e.g. position 2 with PAGES 3 stays 2.
        position = position % PAGES;
        return CardViewAnomaliaFragment.newInstance(context, position, scale, anxprARR.get(position), this);
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    /**
     * The page's fragment must already be added and have its view created, otherwise the lookup
     * yields null and this throws.
     */
    public CardLinearLayout getRootView(int position) {
        return (CardLinearLayout)fm.findFragmentByTag(this.getFragmentTag(position)).getView()
                .findViewById(R.id.root);
    }

    public String getFragmentTag(int position) {
        // Rebuilds the tag FragmentPagerAdapter gives each fragment it adds (default item id
        // equals position), e.g. "android:switcher:<pager id>:2" for the third page.
        return "android:switcher:" + context.viewPager.getId() + ":" + position;
    }
}
