/*
 * Gives subclasses click listeners that start the camera or the document picker, and a helper that
 * turns the returned image into an ANXPR. The camera path stores its target URI in fotoUri before
 * launching, and anexo reads that field later, so the same fragment instance must receive the
 * result. Subclasses decide when to call anexo and show the outcome through refreshAdapter.
 */
package br.com.evvotec.tracker_old.Controller;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import br.com.evvotec.tracker_old.Adapter.AnexoProtocoloAdapter;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Convert;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.FileManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base for screens that page through protocol attachments and can reload their adapter with new
 * data; it takes the photos from the camera or the gallery.
 */
public abstract class ImagemFragment extends Fragment {
    public ViewPager viewPager;
    public abstract void refreshAdapter(ArrayList<ANXPR> anexopr, int position, ANXPR axp);
    public AnexoProtocoloAdapter anexoProtocoloadapter;

    /**
     * Request codes that anexo compares against to tell a gallery result from a camera result.
     */
    protected final int CAMERA = 0;
    protected final int FROM_FOLDER = 1;
    /**
     * Holds the camera's target URI between launch and result, because the camera writes to
     * EXTRA_OUTPUT instead of returning the image; a gallery pick overwrites it.
     */
    protected Uri fotoUri;

    View.OnClickListener onImgbCameraClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // If storage or camera permission is missing, only an informational dialog
                    // appears and the camera does not start; this listener does not request the
                    // permissions.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        DialogBuilder.showConfirmDialog(getContext(), getString(R.string.permissao), getString(R.string.nao_permissao), "OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                            }
                        }, "", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                            }
                        });
                    } else
                    {
                        fotoUri = FileManager.Camera.getOutputMediaFileUri();
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, fotoUri);
                        startActivityForResult(camera, CAMERA);
                    }
                } else
                {
                    // Below API 23 the permissions are granted at install time, so the camera
                    // starts directly.
                    fotoUri = FileManager.Camera.getOutputMediaFileUri();
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, fotoUri);
                    startActivityForResult(camera, CAMERA);
                }


            } catch (Exception ex)
            {
                Log.e("onImgbCameraClick", "onClick", ex);
            }
        }
    };

    View.OnClickListener onImgbFolderClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            // Opens the system document picker filtered to images; the chosen URI arrives in the
            // result's data.
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            startActivityForResult(intent, FROM_FOLDER);
        }
    };

    /**
     * The photo a camera or gallery result brought, saved as the app keeps its pictures. For a
     * gallery pick, the chosen URI replaces fotoUri. For the camera, the URI saved before launch is
     * used.
     */
    protected ANXPR anexo(int requestCode, Intent data) throws IOException
    {
        // A gallery result with no data keeps the previous fotoUri.
        if (requestCode == FROM_FOLDER && data != null)
            fotoUri = data.getData();

        ANXPR anxpr = new ANXPR();
        anxpr.setAQ_ANXPR(fotoUri.toString());
        anxpr.setNM_ANXPR_ARQVO("");
        anxpr.setCD_USUPA_REG(Tracker.getUsupa().getCD_USUPA());
        // The value saved here is what the card fragments later pass under "uri" and read as a
        // file path.
        anxpr.setDS_ANXPR(Convert.saveImage(fotoUri,getActivity()));
        return anxpr;
    }
}
