package br.com.evvotec.tracker_old.Controller;

import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.USUPA;

import java.util.ArrayList;

// PLACEHOLDER: replaced by the real form
public class AndamentoFragment extends ImagemFragment {
    public void setTipo(String tipo) {}
    public void setPROTO(PROTO proto) {}
    public void setProtoArr(ArrayList<String> protoArr) {}
    public void setCD_USUPA(int cd) {}
    public void setUSUPA(USUPA usupa) {}
    @Override
    public void refreshAdapter(ArrayList<ANXPR> dados, int id, ANXPR nd) {}
}
