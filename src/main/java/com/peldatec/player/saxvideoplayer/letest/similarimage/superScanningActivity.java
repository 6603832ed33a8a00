/*
 * The scanning screen of the duplicate finder. It runs the exact scan (photos with the same MD5
 * checksum) and then superSearchSimilarDuplicatesTask (photos whose sampled colours match) over the
 * MediaStore images, shows their progress, and when both are done opens
 * superDuplicatePreviewActivity. Cancel (or back) sets the shared cancel flag, which both scans
 * poll, and closes the screen.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldatec.player.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class superScanningActivity extends AppCompatActivity implements superSearchListener {

    /**
     * Points at the running scan screen; onDestroy clears it only when it still refers to this
     * instance.
     */
    public static superScanningActivity scan_activity;

    TextView tvScanStatus;
    TextView tvScanDetail;
    Button btnCancelScan;
    /**
     * Makes sure the results open only once, even if checkSearchFinish is reached again after both
     * flags are down.
     */
    boolean resultsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_scanning);
        scan_activity = this;

        tvScanStatus = findViewById(R.id.tvScanStatus);
        tvScanDetail = findViewById(R.id.tvScanDetail);
        btnCancelScan = findViewById(R.id.btnCancelScan);
        btnCancelScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScan();
            }
        });

        // The cancel flag is kept in preferences, so a cancel left over from an earlier scan would
        // otherwise stop this one at its first row.
        superFunctions.setCancelFlag(this, false);
        // Both flags are up before either task runs, so the end of the exact scan does not open
        // the results while the similar scan is still waiting for its turn.
        superFunctions.SCANNING_FLAG_EXACT = true;
        superFunctions.SCANNING_FLAG_SIMILAR = true;
        // AsyncTask.execute uses the shared serial executor, so the similar task starts only after
        // this one has finished.
        new ExactDuplicatesTask().execute();
        new superSearchSimilarDuplicatesTask(this, getApplicationContext(), this).execute();
    }

    /**
     * The flag is written with commit before finish, so the background loops see it on their next
     * poll; lowering both scan flags keeps later checks from waiting for a scan that will not
     * report.
     */
    private void cancelScan() {
        superFunctions.setCancelFlag(this, true);
        superFunctions.SCANNING_FLAG_EXACT = false;
        superFunctions.SCANNING_FLAG_SIMILAR = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scan_activity == this)
            scan_activity = null;
    }

    @Override
    public void checkSearchFinish() {
        // Opens the results only when neither scan is running and no cancel was made; for example,
        // when the exact scan ends while SCANNING_FLAG_SIMILAR is still true it returns, and the
        // similar scan's own call later opens the results.
        if (resultsOpened || superFunctions.SCANNING_FLAG_EXACT || superFunctions.SCANNING_FLAG_SIMILAR
                || superFunctions.getCancelFlag(this))
            return;
        resultsOpened = true;
        startActivity(new Intent(this, superDuplicatePreviewActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    public void updateUi(String... values) {
        // {"scanning", count} gives a running count; the status line names the exact scan while
        // its flag is still up and the similar scan after it is lowered.
        if (values[0].equalsIgnoreCase("scanning")) {
            tvScanStatus.setText(superFunctions.SCANNING_FLAG_EXACT ? "Finding exact duplicates..." : "Finding similar photos...");
            tvScanDetail.setText("Scanning Photos: " + values[1]);
        } else {
            // Any other first value, such as "sorting", carries ready-made status text in
            // values[1].
            tvScanStatus.setText(values[1]);
            tvScanDetail.setText("Exact Photos: " + superFunctions.getTotalDuplicatesExact());
        }
    }

    /**
     * Groups the MediaStore images by the MD5 checksum of their bytes. Every photo after the first
     * of a group counts as a duplicate, and its size as memory that deleting it would regain.
     */
    class ExactDuplicatesTask extends AsyncTask<Void, String, List<superGrpData>> {

        /**
         * Summed in doInBackground and read in onPostExecute, which runs after the background work
         * has finished.
         */
        long memoryRegained = 0;
        int totalDuplicates = 0;

        @Override
        protected List<superGrpData> doInBackground(Void... voids) {
            // A LinkedHashMap keeps the groups in the order their first photo came from the
            // cursor.
            Map<String, List<superMD5ChecksumImagePath>> byChecksum = new LinkedHashMap<String, List<superMD5ChecksumImagePath>>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Without a cursor the task returns null, and onPostExecute stores a null group list
            // with zero totals.
            if (cursor == null)
                return null;
            superMD5Checksum md5Checksum = new superMD5Checksum();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int i = 0;
            while (cursor.moveToNext()) {
                // Polled once per row, so a cancel stops the scan at the next photo.
                if (superFunctions.getCancelFlag(superScanningActivity.this))
                    break;
                i++;
                publishProgress("scanning", "" + i);
                String picturePath = cursor.getString(column_index);
                String checksum = md5Checksum.fileToMD5(picturePath);
                // A file whose checksum cannot be computed is skipped, though it still counts in
                // the progress number.
                if (checksum == null)
                    continue;
                superMD5ChecksumImagePath imagePath = new superMD5ChecksumImagePath();
                imagePath.setFilePath(picturePath);
                imagePath.setMd5Checksum(checksum);
                imagePath.setImageResolution(superFunctions.getImageResolution(picturePath));
                imagePath.setDateAndTime(superFunctions.getDateAndTime(picturePath));
                List<superMD5ChecksumImagePath> same = byChecksum.get(checksum);
                if (same == null) {
                    same = new ArrayList<superMD5ChecksumImagePath>();
                    byChecksum.put(checksum, same);
                }
                same.add(imagePath);
            }
            cursor.close();
            publishProgress("sorting", "Sorting duplicates...");

            List<superGrpData> groups = new ArrayList<superGrpData>();
            int groupCount = 0;
            for (List<superMD5ChecksumImagePath> same : byChecksum.values()) {
                // A checksum seen only once is not a duplicate, so it forms no group.
                if (same.size() < 2)
                    continue;
                groupCount++;
                List<superImageItem> items = new ArrayList<superImageItem>();
                for (int j = 0; j < same.size(); j++) {
                    superMD5ChecksumImagePath imagePath = same.get(j);
                    superImageItem item = new superImageItem();
                    item.setImage(imagePath.getFilePath());
                    item.setImageCheckBox(false);
                    item.setPosition(j);
                    item.setImageItemGrpTag(groupCount);
                    item.setSizeOfTheFile(superFunctions.getFileSize(imagePath.getFilePath()));
                    item.setImageResolution(imagePath.getImageResolution());
                    item.setDateAndTime(imagePath.getDateAndTime());
                    items.add(item);
                    // The first photo of a group is the one kept; for a group of three 2 MB files
                    // this adds 2 to totalDuplicates and 4 MB to memoryRegained.
                    if (j > 0) {
                        totalDuplicates++;
                        memoryRegained += item.getSizeOfTheFile();
                    }
                }
                superGrpData group = new superGrpData();
                group.setGroupSetCheckBox(false);
                group.setGroupTag(groupCount);
                group.setIndividualGrpOfDupes(items);
                groups.add(group);
            }
            return groups;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateUi(values);
        }

        @Override
        protected void onPostExecute(List<superGrpData> groups) {
            // After a cancel nothing is stored, and the flags stay as cancelScan left them.
            if (superFunctions.getCancelFlag(superScanningActivity.this))
                return;
            superFunctions.setGroupOfDuplicatesExact(groups);
            superFunctions.setTotalDuplicatesExact(totalDuplicates);
            superFunctions.setMemoryRegainedExactInLong(memoryRegained);
            superFunctions.setMemoryRegainedExact(superFunctions.getStringSizeLengthFile(memoryRegained));
            // The flag is lowered before checkSearchFinish, which waits for both flags to be down.
            superFunctions.SCANNING_FLAG_EXACT = false;
            checkSearchFinish();
        }
    }
}
