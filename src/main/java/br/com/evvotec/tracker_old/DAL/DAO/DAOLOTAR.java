/*
 * Binds GenericCRUD to LOTAR with the app context; exist always answers false, whatever object it
 * is given.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.LOTAR;
import br.com.evvotec.tracker_old.Tracker;

public class DAOLOTAR extends GenericCRUD<LOTAR>
{
    public DAOLOTAR()
    {
        super(Tracker.getAppContext(), LOTAR.class);
    }

    @Override
    public boolean exist(LOTAR obj)
    {
        return false;
    }
}
