/*
 * Shows the ANMPR rows of one PROTO in a full-window dialog and lets the user add, open and delete
 * them. The rows are loaded through DAOANMPR when the view is built, and the adapter is then kept
 * in step with the database. New and tapped rows open AnomaliaActivity, and onActivityResult
 * either reloads the list or appends the returned row. A left swipe deletes a row after
 * confirmation, unless the row or the protocol is locked. The caller must pass in the PROTO, the
 * context and the counter ImageView before the dialog is shown, because the view code and the
 * handlers read them without checks.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import br.com.evvotec.tracker_old.Adapter.ItemListANMPR;
import br.com.evvotec.tracker_old.Custom.TextDrawable;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANXPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Convert;
import br.com.evvotec.tracker_old.Util.DialogBuilder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Acts as the adapter's tap listener, so callItemPressed gets each row the user taps.
 */
public class ListagemAnomaliaDialog extends DialogFragment implements ItemListANMPR.CallSelectedItem {

    private ItemListANMPR itemListANMPR;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Used only to show the alert when a swipe is refused; the confirm dialog uses getActivity()
     * instead.
     */
    Context context;
    ArrayList<ANMPR> anmprARR;
    private ImageView imvwTotalizadorAnomalia;
    /**
     * Holds this fragment so that the anonymous listeners start AnomaliaActivity from the fragment
     * itself, which routes the result to onActivityResult below rather than to the host activity.
     */
    private DialogFragment fragment;

    private PROTO proto;

    public void setProto(PROTO proto) {
        this.proto = proto;
    }

    public void setTotalizador(ImageView imvwTotalizadorAnomalia) {
        this.imvwTotalizadorAnomalia = imvwTotalizadorAnomalia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_listagem, container, false);
        setHasOptionsMenu(true); // Enable option menu
        // Retaining the instance keeps proto, the list and the adapter across a configuration
        // change, since none of them is saved to the Bundle.
        setRetainInstance(true);

        // The platform title is removed here because the inflated Toolbar shows the title and the
        // back arrow.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getActivity().getString(R.string.anomalia));
        toolbar.setNavigationIcon(R.drawable.arrow_left);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fragment = this;

        // If the load throws, the error is only printed and the dialog opens with whatever rows
        // were read before the failure, which may be none; the DAO is closed in every case.
        anmprARR = new ArrayList<>();
        DAOANMPR daoANMPR = new DAOANMPR();
        try {
            daoANMPR.refresh(anmprARR, String.valueOf(proto.getCD_PROTO()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            daoANMPR.close();
        }

        itemListANMPR = new ItemListANMPR(Tracker.getAppContext(), anmprARR);
        itemListANMPR.setOnItemClick(this);

        RecyclerView mRequestItens = (RecyclerView) view.findViewById(R.id.rcvwContainer);
        mRequestItens.setAdapter(itemListANMPR);
        mRequestItens.setItemAnimator(new DefaultItemAnimator());
        mRequestItens.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Hooks the swipe-to-delete callback declared at the bottom of the class to this list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRequestItens);

        FloatingActionButton fabtAdd = (FloatingActionButton) view.findViewById(R.id.fabtAdd);
        fabtAdd.setVisibility(View.VISIBLE);
        fabtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AnomaliaActivity.class);
                // Only CD_PROTO is sent, with no PK_ANMPR_MBILE, so AnomaliaActivity gets no
                // existing row to open.
                intent.putExtra("CD_PROTO", proto.getCD_PROTO());
                fragment.startActivityForResult(intent, 0);
            }
        });

        return view;
    }

    @Override
    public void callItemPressed(ANMPR anmpr) {

        Intent intent = new Intent(getActivity(), AnomaliaActivity.class);
        intent.putExtra("CD_PROTO", proto.getCD_PROTO());
        // Sends the row's mobile key as well, so the activity works on that existing row; request
        // code 0 matches the add button.
        intent.putExtra("PK_ANMPR_MBILE", anmpr.getPK_ANMPR_MBILE());
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data (the form closed without answering) changes nothing. "N" reloads
        // the whole list, any other value appends the single row named by PK_ANMPR_MBILE.
        if (data == null)
            return;
        if (data.getExtras().getString("UPD_LIST").equals("N")) {
            DAOANMPR daoANMPR = null;
            try {
                // The same list instance is cleared and refilled before being passed to the
                // adapter, so the adapter and anmprARR stay in sync after the reload.
                anmprARR.clear();
                daoANMPR = new DAOANMPR();
                daoANMPR.refresh(anmprARR, String.valueOf(proto.getCD_PROTO()));
                itemListANMPR.refresh(anmprARR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                daoANMPR.close();
            }
        } else {
            DAOANMPR daoANMPR = null;
            try {
                daoANMPR = new DAOANMPR();
                // Reads the one row named by the returned key and appends it, so a new record
                // shows up without reloading the list.
                ANMPR anmpr = daoANMPR.getANMPR(String.valueOf(data.getExtras().getInt("PK_ANMPR_MBILE")));
                itemListANMPR.addIten(anmpr);
                // The counter badge is redrawn with the adapter's new count, for example "4" after
                // a fourth row is appended.
                imvwTotalizadorAnomalia.setImageDrawable(new TextDrawable(String.valueOf(itemListANMPR.getItemCount()), ColorStateList.valueOf(Color.WHITE), 50f, TextDrawable.VerticalAlignment.BASELINE));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                daoANMPR.close();
            }
        }
    }

    /**
     * No drag directions and only LEFT as the swipe direction, so rows cannot be reordered and
     * only a left swipe triggers onSwiped.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            final ItemListANMPR.ANMPRViewHolder holder = (ItemListANMPR.ANMPRViewHolder) viewHolder;
            // The row is read from the adapter position when the swipe ends, before any dialog is
            // shown.
            final ANMPR anmpr = itemListANMPR.getItem(holder.getAdapterPosition());
            ANDPR andpr = null;

            boolean proto_blocked = false;
            // The last ANDPR of the protocol is looked up only when CD_PROTO is positive;
            // otherwise andpr stays null and the protocol counts as not blocked.
            if (proto.getCD_PROTO() > 0) {
                DAOPROTO daoPROTO = new DAOPROTO();
                try {
                    andpr = daoPROTO.getUltAndpr(proto.getCD_PROTO());
                } finally {
                    daoPROTO.close();
                }
            }
            // The protocol is blocked when its last ANDPR status is POSTADO, ENTREGUE or
            // DEVOLVIDO.
            if (andpr != null && (andpr.getCD_STPRT().equals(DAOANDPR.Status.POSTADO) || andpr.getCD_STPRT().equals(DAOANDPR.Status.ENTREGUE) || andpr.getCD_STPRT().equals(DAOANDPR.Status.DEVOLVIDO))) {
                proto_blocked = true;
            }

            // Deletion is refused when the row has a positive CD_ANMPR or the protocol is blocked;
            // undoSwipe then puts the swiped row back in view.
            if (anmpr.getCD_ANMPR() > 0 || proto_blocked == true) {
                DialogBuilder.showAlertDialog(context, getString(R.string.atencao), getString(R.string.msg_anomalia_nao_exclusao));
                itemListANMPR.undoSwipe();
            } else {
                DialogBuilder.showConfirmDialog(getActivity(), getString(R.string.atencao),
                        getString(R.string.msg_remover_item_selec),
                        getString(R.string.sim), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed from the adapter first, using the holder's
                                // position at the moment of confirmation, and only then deleted
                                // from the database.
                                itemListANMPR.notifyRemoveIten(holder.getAdapterPosition());
                                DAOANXPR daoANXPR = null;
                                DAOANMPR daoANMPR = null;
                                try {
                                    daoANXPR = new DAOANXPR();
                                    daoANMPR = new DAOANMPR();
                                    // Deletes the ANXPR rows whose CD_ANMPR equals this row's
                                    // mobile key, then the ANMPR row itself. A failure in either
                                    // delete is only logged, and the row has already left the
                                    // list.
                                    daoANXPR.delete("CD_ANMPR = " + anmpr.getPK_ANMPR_MBILE());
                                    daoANMPR.delete("PK_ANMPR_MBILE = " + anmpr.getPK_ANMPR_MBILE());
                                } catch (Exception e) {
                                    Log.e("ListAnomaliaFragment", "onSwiped", e);
                                } finally {
                                    if (daoANMPR != null) {
                                        daoANMPR.close();
                                    }
                                    if (daoANXPR != null) {
                                        daoANXPR.close();
                                    }
                                }

                                // The counter is redrawn from the adapter count after removal, for
                                // example 3 rows becoming "2".
                                imvwTotalizadorAnomalia.setImageDrawable(new TextDrawable(String.valueOf(itemListANMPR.getItemCount()), ColorStateList.valueOf(Color.WHITE), 80f, TextDrawable.VerticalAlignment.BASELINE));

                            }
                        }, getString(R.string.nao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing no brings the swiped row back into place without
                                // touching the database.
                                itemListANMPR.undoSwipe();
                            }
                        });

            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Custom painting and the default row movement both happen only during a swipe; in
            // other action states this method draws nothing.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;
                // One third of the row height sets the icon size and margins. For a 90px row,
                // height is 30, so the icon spans from right-60 to right-30 horizontally and from
                // top+30 to bottom-30 vertically.
                float height = ((float) itemView.getBottom() - (float) itemView.getTop()) / 3;
                Paint p = new Paint();

                if (dX > 0) {
                    p.setColor(getActivity().getResources().getColor(R.color.primaryGreen));
                    c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                } else {
                    p.setColor(getActivity().getResources().getColor(R.color.primaryRed));
                    // dX is negative on a left swipe, so the red band runs from right+dX to the
                    // right edge and grows as the row slides further left.
                    RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    c.drawRect(background, p);

                    Bitmap bm = Convert.toBitmap(R.drawable.delete);
                    RectF icon_dest = new RectF((float) itemView.getRight() - 2 * height, (float) itemView.getTop() + height, (float) itemView.getRight() - height, (float) itemView.getBottom() - height);
                    c.drawBitmap(bm, null, icon_dest, p);
                }
                // The super call runs after the background is drawn, so the moved row is drawn on
                // top of the band and icon.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    };
}
