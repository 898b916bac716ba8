/*
 * Shows a searchable list of USUPA records in a dialog and hands the tapped record to a waiting
 * fragment. The caller supplies the list through setUsupaArr and the target through one of the two
 * setMain overloads, which also decides which fragment gets the result. Typing in the toolbar
 * search filters the adapter; a non-empty stored "NM_USUPA_QR_CODE" value opens the search already
 * filled in. Tapping an item closes the dialog and calls setUSUPA on the chosen fragment.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import br.com.evvotec.tracker_old.Adapter.ItemListUSUPA;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Constantes;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;

public class ListagemUsuarioDialog extends DialogFragment implements ItemListUSUPA.CallSelectedItem {

    private ItemListUSUPA itemListUSUPA;
    private ArrayList<USUPA> usupaArrayList;
    private AndamentoFragment main;
    private ProtocoloLoteFragment mainLote;
    private USUPA usupa;
    /**
     * Decides which target callItemPressed uses. Whichever setMain overload was called last wins;
     * the other fragment reference stays set but is ignored.
     */
    private boolean isLote = false;

    public void setUsupa(USUPA usupa) {
        this.usupa = usupa;
    }

    public void setUsupaArr(ArrayList<USUPA> usupaArrayList){
        this.usupaArrayList = usupaArrayList;
    }

    public void setMain(ProtocoloLoteFragment mainLote){
        isLote = true;
        this.mainLote = mainLote;
    }

    public void setMain(AndamentoFragment main){
        isLote = false;
        this.main = main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_listagem, container, false);
        setHasOptionsMenu(true);
        // The fragment instance is kept across configuration changes, so the list and target given
        // through the setters survive a rotation.
        setRetainInstance(true);
        // A list passed to setUsupaArr before the view is built is kept; without one the adapter
        // starts from an empty list.
        if (usupaArrayList == null)
            usupaArrayList = new ArrayList<>();
        itemListUSUPA = new ItemListUSUPA(Tracker.getAppContext(), usupaArrayList);
        itemListUSUPA.setOnItemClick(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvwContainer);
        recyclerView.setAdapter(itemListUSUPA);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        try{
            // requestFeature throws if the window already has content. Any exception here is only
            // logged, and the dialog still builds, with its title bar.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e){
            e.printStackTrace();
        }


        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_default);
        // ACTION_BACK and ACTION_SEARCH are used as menu item positions within menu_default.
        toolbar.getMenu().getItem(Constantes.ACTION_BACK).setVisible(false);
        toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).setVisible(true);

        final SearchView searchView = (SearchView) toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).getActionView();
        searchView.setQueryHint(getString(R.string.buscar));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling; the
                // filtering has already run on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke re-runs the adapter's filter over the full query text.
                itemListUSUPA.getFilter().filter(query);
                return false;
            }
        });

        toolbar.setTitle(getString(R.string.usuario_destino));

        // verifyNull is applied before equals is called on the value.
        String textSearch = Util.verifyNull(LocalResources.get("NM_USUPA_QR_CODE"));
        if (!textSearch.equals("")){
            searchView.onActionViewExpanded();
            // setQuery fires onQueryTextChange, so the list is filtered by the prefilled text
            // without a submit.
            searchView.setQuery(textSearch, false);
            toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).expandActionView();
        }
        /**
         * Tratando o pressionar da tecla Voltar
         */
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only on key-up, so one Back press shows one alert. Returning false leaves
                // the event to the dialog's own handling.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    DialogBuilder.showAlertDialog(getActivity(), getString(R.string.atencao), getString(R.string.msg_selecionar_area));
                }
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void callItemPressed(USUPA usupa) {
        // Precondition: the setMain overload matching isLote must have been called, or the target
        // reference here is null.
        getDialog().dismiss();
        if (isLote) {
            mainLote.setUSUPA(usupa);
        } else {
            main.setUSUPA(usupa);
        }
    }

    /**
     * Zero drag directions and LEFT swipe only, so items cannot be reordered by dragging.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        }
    };
}
