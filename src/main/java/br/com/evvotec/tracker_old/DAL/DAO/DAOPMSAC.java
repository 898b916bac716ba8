/*
 * Binds GenericCRUD to PMSAC with the app context; exist always answers false.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.PMSAC;
import br.com.evvotec.tracker_old.Tracker;

public class DAOPMSAC extends GenericCRUD<PMSAC>
{
    public DAOPMSAC()
    {
        super(Tracker.getAppContext(), PMSAC.class);
    }

    @Override
    public boolean exist(PMSAC obj) {
        return false;
    }
}
