/*
 * Loads the zxing_capture layout as the scan screen and returns its barcode view to the base
 * CaptureActivity, which scans through it.
 */
package br.com.evvotec.tracker_old.Custom;

import android.view.View;

import br.com.evvotec.tracker_old.R;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class CaptureActivityPortrait extends CaptureActivity
{
    private View view;

    @Override
    protected CompoundBarcodeView initializeContent()
    {
        this.setContentView(R.layout.zxing_capture);
        CompoundBarcodeView compoundBarcodeView = (CompoundBarcodeView) this.findViewById(R.id.zxing_barcode_scanner);
        this.view = compoundBarcodeView.findViewById(R.id.zxing_status_view);
        // GONE takes the status text out of the layout instead of only hiding it.
        this.view.setVisibility(View.GONE);
        return compoundBarcodeView;
    }
}
