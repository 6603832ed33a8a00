// Stand-in for the FileLister library's yogesh.firzen.filelister.FileListerDialog: a chooser dialog
// (android.app.AlertDialog) listing the folders (and, unless FILE_FILTER.DIRECTORY_ONLY, the files)
// under the default dir. Tapping a folder opens it, ".." goes up (not above the default dir), and the
// "Select" button hands the folder being shown to the OnFileSelectedListener as (folder, absolute
// path); tapping a file (when files are listed) selects that file. "Cancel" just closes.
package yogesh.firzen.filelister;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps shownFiles and the adapter's names as parallel lists indexed by list position, with a null
 * entry standing for "..". open() rebuilds both lists and moves currentDir. show() lists
 * currentDir before showing, and the setters re-list only while the dialog is showing. "Select"
 * hands over whatever folder is current, and the title falls back to that folder's absolute path
 * when none was set.
 */
public class FileListerDialog {

    public enum FILE_FILTER {
        ALL_FILES, DIRECTORY_ONLY
    }

    private static final String UP = "..";

    private final AlertDialog dialog;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<File> shownFiles = new ArrayList<>();
    private File defaultDir = Environment.getExternalStorageDirectory();
    private File currentDir = defaultDir;
    private FILE_FILTER fileFilter = FILE_FILTER.ALL_FILES;
    private OnFileSelectedListener listener;
    private CharSequence title;

    private FileListerDialog(Context context) {
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picked = shownFiles.get(position);
                if (picked == null) {
                    open(currentDir.getParentFile());
                } else if (picked.isDirectory()) {
                    open(picked);
                } else {
                    dialog.dismiss();
                    select(picked);
                }
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setView(listView)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select(currentDir);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        dialog.setTitle(title);
    }

    public void setDefaultDir(File dir) {
        defaultDir = dir;
        currentDir = dir;
        if (dialog.isShowing()) {
            open(dir);
        }
    }

    public void setFileFilter(FILE_FILTER filter) {
        fileFilter = filter;
        if (dialog.isShowing()) {
            open(currentDir);
        }
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        open(currentDir);
        dialog.show();
    }

    private void select(File file) {
        if (listener != null) {
            listener.onFileSelected(file, file.getAbsolutePath());
        }
    }

    /** Lists dir: ".." first (unless at the default dir), then folders, then files, each by name. */
    private void open(File dir) {
        if (dir == null) {
            return;
        }
        currentDir = dir;
        shownFiles.clear();
        List<String> names = new ArrayList<>();
        if (!dir.equals(defaultDir) && dir.getParentFile() != null) {
            shownFiles.add(null);
            names.add(UP);
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    shownFiles.add(child);
                    names.add(child.getName() + "/");
                }
            }
            if (fileFilter != FILE_FILTER.DIRECTORY_ONLY) {
                for (File child : children) {
                    if (child.isFile() && !child.isHidden()) {
                        shownFiles.add(child);
                        names.add(child.getName());
                    }
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        dialog.setTitle(title != null ? title : dir.getAbsolutePath());
    }
}
