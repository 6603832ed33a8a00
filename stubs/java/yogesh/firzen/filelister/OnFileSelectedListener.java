// Stand-in for the FileLister library's yogesh.firzen.filelister.OnFileSelectedListener: told the
// file (folder) picked in a FileListerDialog and its absolute path.
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
