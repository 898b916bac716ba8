/*
 * Renders one protocol in a RecyclerView through ProtocoloAdapter, plus an anomaly counter and a
 * horizontal pager of image attachments. onCreateView reads the protocol's last movement and shows
 * the floating action menu only when buttons were supplied and that movement's status is not
 * POSTADO, ENTREGUE or DEVOLVIDO. printAnexos hooks the camera and folder buttons and builds the
 * attachment pager through anexos, using the pager and adapter fields from ImagemFragment. A
 * camera or folder result is stored through DAOANXPR and appended to the pager, while
 * refreshAdapter deletes one attachment and rebuilds the pager from the list it is given. proto
 * must be set before the view is created, since every query here uses its CD_PROTO.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import br.com.evvotec.tracker_old.Adapter.AnexoProtocoloAdapter;
import br.com.evvotec.tracker_old.Adapter.ProtocoloAdapter;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.Custom.TextDrawable;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANXPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class ProtocoloFragment extends ImagemFragment implements ProtocoloAdapter.CallSelectedItem
{

    private PROTO proto;
    private ProtocoloAdapter protoAdapter;
    RecyclerView recyclerView;

    private ImageButton imgbCamera;
    private ImageButton imgbFolder;
    private ImageView imvwTotalizadorAnomalia;

    /**
     * Null means no action menu is shown; ProtocoloActivity passes null after a child returns
     * result code 1.
     */
    private ArrayList<FloatingActionButton> floatingActionButtons;
    ProtocoloAdapter.CallSelectedItem callSelectedItem;

    private View view;
    private View viewAdapter;

    public void setProtocolo(PROTO proto)
    {
        this.proto = proto;
    }

    public void setFloatingActionButtons(ArrayList<FloatingActionButton> floatingActionButtons)
    {
        this.floatingActionButtons = floatingActionButtons;
    }

    /**
     * Fragments need a public no-argument constructor; state is supplied through the setters
     * instead.
     */
    public ProtocoloFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.recycleview_container, container, false);

        setHasOptionsMenu(true);
        // Retaining the instance keeps proto and the button list, which only arrive through
        // setters, across configuration changes.
        setRetainInstance(true);

        callSelectedItem = this;

        ANDPR lANDPR;
        DAOPROTO daoproto = new DAOPROTO();
        try
        {
            // Closed in finally even if the lookup throws; a null result or a null status makes
            // the check below throw.
            lANDPR = daoproto.getUltAndpr(proto.getCD_PROTO());
        } finally
        {
            daoproto.close();
        }
        // Despite the name, any of the three statuses counts, and in each of them the action
        // buttons are withheld.
        boolean isDevolvido = lANDPR.getCD_STPRT().equals(DAOANDPR.Status.POSTADO) || lANDPR.getCD_STPRT().equals(DAOANDPR.Status.ENTREGUE) || lANDPR.getCD_STPRT().equals(DAOANDPR.Status.DEVOLVIDO);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.protocolo));

        if (floatingActionButtons != null && !isDevolvido)
        {
            FloatingActionsMenu fabtMenu = (FloatingActionsMenu) view.findViewById(R.id.fabtMenu);
            fabtMenu.setVisibility(View.VISIBLE);

            for (FloatingActionButton fabt : floatingActionButtons)
                fabtMenu.addButton(fabt);
        }

        //MONTAGEM DE PROTOCOLO ADAPTER
        protoAdapter = new ProtocoloAdapter(getContext(), proto, this);
        // This fragment is both the adapter's constructor argument and its item-click callback, so
        // presses arrive in callItemPressed.
        protoAdapter.setOnItemClick(callSelectedItem);
        protoAdapter.setANDPR(lANDPR);

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvwContainer);
        recyclerView.setAdapter(protoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void callItemPressed(PROTO protoItem, String key)
    {
        // Only the "AN" key is handled; other keys are ignored. The dialog receives
        // imvwTotalizadorAnomalia, which stays null until atualizarContador has run.
        if (key.equals("AN"))
        {
            ListagemAnomaliaDialog listagemAnomaliaDialog = new ListagemAnomaliaDialog();
            listagemAnomaliaDialog.setProto(this.proto);
            listagemAnomaliaDialog.setContext(getContext());
            listagemAnomaliaDialog.setTotalizador(imvwTotalizadorAnomalia);
            listagemAnomaliaDialog.show(getActivity().getFragmentManager(), null);
        }
    }

    /**
     * Finds the counter image inside the adapter's item view and draws the anomaly count for this
     * protocol into it. If the count query throws, the error is printed and the counter shows 0.
     */
    public void atualizarContador(View v)
    {
        //DESIGN TOTALIZADOR ANOMALIA
        View vwRecycleviewItem = protoAdapter.getView();

        View fmltAnomalia = vwRecycleviewItem.findViewById(R.id.fmltAnomalia);
        imvwTotalizadorAnomalia = (ImageView) fmltAnomalia.findViewById(R.id.imvwTotalizador);

        DAOANMPR daoanmpr = new DAOANMPR();
        int qtdAnomaliaDbTemp = 0;
        try
        {
            qtdAnomaliaDbTemp = daoanmpr.count(String.valueOf(proto.getCD_PROTO()));
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            daoanmpr.close();
        }

        // For example, 3 stored anomalies draw the text "3" in white at size 50 on the baseline.
        imvwTotalizadorAnomalia.setImageDrawable(new TextDrawable(String.valueOf(qtdAnomaliaDbTemp), ColorStateList.valueOf(Color.WHITE), 50f, TextDrawable.VerticalAlignment.BASELINE));
    }


    //INICIO FRAGMENT ANEXO IMAGENS
    public void printAnexos(ImageButton imgbCamera, ImageButton imgbFolder, View viewAdapter)
    {
        imgbCamera.setOnClickListener(onImgbCameraClick);
        imgbFolder.setOnClickListener(onImgbFolderClick);
        this.viewAdapter = viewAdapter;
        // A null list makes anexos load the attachments from the database instead of from memory.
        anexos(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the CAMERA or FROM_FOLDER request adds an attachment; every
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == CAMERA || requestCode == FROM_FOLDER)
            {
                DAOANXPR daoanxpr = new DAOANXPR();
                try
                {
                    ANXPR anxpr = anexo(requestCode, data);
                    anxpr.setPROTO(proto);
                    // A null anomaly ties the attachment to the protocol itself, matching the
                    // filter anexos uses when it reloads from the database.
                    anxpr.setANMPR(null);

                    daoanxpr.insert(anxpr);

                    // Appended to the current pager adapter without a reload; if anything above
                    // throws, the error is logged, nothing is added, and the DAO is still closed.
                    anexoProtocoloadapter.addIten(anxpr);

                } catch (Exception ex)
                {
                    Log.e("RegOcorrenciaFrag", "onActivityResult", ex);
                } finally
                {
                    daoanxpr.close();
                }
            }
        }

    }

    @Override
    public void refreshAdapter(ArrayList<ANXPR> anexopr, int position, ANXPR axp)
    {
        DAOANXPR daoanxpr = new DAOANXPR();
        try
        {
            // A failed delete is only printed; the page is still removed and the pager rebuilt
            // from the given list.
            daoanxpr.delete(axp);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }finally
        {
            daoanxpr.close();
        }

        // commitNow removes the page fragment synchronously, so it is gone before the pager is
        // rebuilt below; the tag comes from the adapter's position.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(anexoProtocoloadapter.getFm().findFragmentByTag(anexoProtocoloadapter.getFragmentTag(position)))
                .commitNow();

        viewPager.removeAllViews();
        anexos(anexopr);
    }

    public void anexos(ArrayList<ANXPR> anexoProtocolo)
    {

        // A fresh adapter is built on every call, so pages always reflect only the list loaded or
        // passed in here.
        anexoProtocoloadapter = new AnexoProtocoloAdapter(this, getFragmentManager());
        // The pager is looked up once, which requires printAnexos to have set viewAdapter before
        // the first call.
        if (viewPager == null)
            viewPager = (ViewPager) viewAdapter.findViewById(R.id.vwpgAnexos);

        if (anexoProtocolo != null)
        {
            viewPager.removeAllViews();
            for (int i = 0; i < anexoProtocolo.size(); i++)
                anexoProtocoloadapter.addIten(anexoProtocolo.get(i));

            anexoProtocoloadapter.setPages(anexoProtocolo.size());
        } else
        {
            ArrayList<ANXPR> anxprARR = new ArrayList<>();
            DAOANXPR daoanxpr = new DAOANXPR();
            try
            {
                // Keeps only attachments of this protocol whose CD_ANMPR is null or 0, leaving out
                // those linked to an anomaly.
                daoanxpr.getWhere(anxprARR, "CD_PROTO = " + proto.getCD_PROTO() + " AND IFNULL(CD_ANMPR,0) == 0");
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                daoanxpr.close();
            }
            for (ANXPR anxpr : anxprARR)
            {
                anxpr.setPROTO(proto);
                anexoProtocoloadapter.addIten(anxpr);
            }

            anexoProtocoloadapter.setPages(anxprARR.size());
        }


        viewPager.setAdapter(anexoProtocoloadapter);
        viewPager.setCurrentItem(0);
        // Keeping three pages on each side alive lets the scroll listener fetch the neighbouring
        // card views while scaling.
        viewPager.setOffscreenPageLimit(3);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenWidth = displaymetrics.widthPixels;
        // Integer division truncates before doubling: a 1080 px wide screen gives (1030 / 4) * 2 =
        // 257 * 2 = 514, and the negative margin makes neighbouring pages overlap.
        int pageWidth = (screenWidth - 50) / 4 * 2;

        viewPager.setPageMargin(-pageWidth);

        // Cleared first so repeated calls from refreshAdapter do not stack scaling listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // With no attachments there is no card to scale, so the callback returns early.
                if (anexoProtocoloadapter.getAnexoProtocolo().size() == 0)
                    return;
                if (positionOffset >= 0f && positionOffset <= 1f)
                {
                    // shrink the current card and grow the next one while scrolling
                    CardLinearLayout cur = anexoProtocoloadapter.getRootView(position);
                    // Scales shrink linearly: at offset 0 the current card is 1.0 and the next
                    // 0.7, and at 0.5 both are 0.85.
                    cur.setScaleBoth(1 - 0.3f * positionOffset);
                    // The last page has no following card to grow.
                    if (position < anexoProtocoloadapter.PAGES - 1)
                    {
                        CardLinearLayout next = anexoProtocoloadapter.getRootView(position + 1);
                        next.setScaleBoth(0.7f + 0.3f * positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }
    //FIM FRAGMENT ANEXO IMAGENS
}
