/*
 * Browses shared storage one folder at a time, starting at /storage/emulated/0/, and lists
 * subfolders and .mp3/.wav files sorted by name under a horizontal breadcrumb bar. readFile is the
 * single refresh step: it builds rows through listFileItems and getFileItem, sorts them, and
 * installs fresh Directory_adapter and Top_adapter instances. Folder taps, breadcrumb taps and
 * method_breckpressed_audio each move pathItem and call readFile, so pathItem always names the
 * folder on screen. Tapping an audio file hands its path and row position to onClickAudio2.
 * readFile uses the views found in onCreateView, so it can only run after that.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.FileItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Fragment_FileselectAudio extends Fragment {
    /**
     * mlist shows the entries of the current folder; ll_listview_top shows the breadcrumb trail
     * above it.
     */
    public RecyclerView mlist, ll_listview_top;
    public ArrayList<FileItem> listItem;
    public Context context;
    public ArrayList<String> strings;
    /**
     * Breadcrumb entries for the current folder; readFile clears and refills this same list on
     * every refresh, and Top_adapter reads it directly.
     */
    public ArrayList<Model_top_data> stringArrayList;
    /**
     * Folder currently listed; navigation updates it, and method_breckpressed_audio steps up from
     * it.
     */
    public String pathItem;

    public TextView tv_no_data;

    /**
     * Set by the one-argument constructor, or by onAttach when the host implements the interface.
     */
    public onClickAudio2 onClickAudio2;

    /**
     * The system re-creates fragments through a no-argument constructor; onAttach then supplies
     * the callback.
     */
    public Fragment_FileselectAudio() {
    }

    @SuppressLint("ValidFragment")
    public Fragment_FileselectAudio(onClickAudio2 onClickAudio2) {
        this.onClickAudio2 = onClickAudio2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // a fragment the system re-creates gets its callback from the host screen
        if (onClickAudio2 == null && context instanceof onClickAudio2) {
            onClickAudio2 = (onClickAudio2) context;
        }
    }

    public interface onClickAudio2 {
        public void onclick2(String path, int pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fileselectaudio, container, false);
        context = getActivity();

        listItem = new ArrayList<>();
        strings = new ArrayList<>();
        stringArrayList = new ArrayList<>();
        mlist = view.findViewById(R.id.mlist);
        ll_listview_top = view.findViewById(R.id.ll_listview_top);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
        // Initial folder; this trailing-slash spelling is one of the root forms that
        // method_breckpressed_audio treats as the top.
        pathItem = "/storage/emulated/0/";
        readFile(pathItem);

        return view;
    }

    /**
     * A path naming a file gives at most one row; a folder gives those non-hidden children that
     * getFileItem accepts.
     */
    public ArrayList<FileItem> listFileItems(String path) {
        ArrayList<FileItem> list = new ArrayList<>();
        try {

            File dir = new File(path);

            if (dir.isFile()) {
                if (getFileItem(dir) != null) {
                    list.add(getFileItem(dir));
                }
            } else {
                // If the folder can't be listed, listFiles returns null, the loop throws, and the
                // catch returns the list as collected so far, here empty.
                File[] child = dir.listFiles();
                for (int i = 0; i < child.length; i++) {
                    if (!child[i].isHidden()) {

                        if (getFileItem(child[i]) != null) {

                            list.add(getFileItem(child[i]));

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * Builds the row model for one entry. Folders always get a FileItem, while files get one only
     * when their extension passes isAudioExtension; otherwise the result is null.
     */
    public FileItem getFileItem(File file) {

        // The date is formatted with this pattern and parsed back, so convertDate keeps only the
        // day: a file changed at 14:30 gets a convertDate of 00:00 on that same day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String fileName;
        String filePath;
        String fileDate;
        Date convertDate;
        boolean isFile, isDirectory, isSdFile;
        long fileSize = 0;


        fileName = file.getName();

        filePath = file.getPath();

        fileDate = dateFormat.format(file.lastModified());

        try {
            convertDate = dateFormat.parse(fileDate);
        } catch (ParseException e) {
            e.printStackTrace();
            convertDate = null;
        }


        isFile = file.isFile();
        isDirectory = file.isDirectory();
        // isSdFile is filled from isHidden().
        isSdFile = file.isHidden();

        try {
            if (file.isDirectory()) {
                // size of a folder counts only the files directly inside it
                File[] files = file.listFiles();


                for (File f : files) {
                    if (f.isFile()) {

                        // Example: a folder holding files of 100 and 300 bytes plus one subfolder
                        // gets a size of 400. If listFiles returns null, the catch leaves the size
                        // at 0.
                        fileSize += f.length();

                    } else {
                        fileSize += 0;
                    }
                }


            } else if (file.isFile()) {
                fileSize += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFile) {


            // The extension is everything from the last dot: "/Music/song.mp3" gives ".mp3", while
            // a dot only in a folder name, as in "/a.b/song", gives ".b/song" and fails the check.
            // With no dot, pos is -1 and substring throws.
            int pos = filePath.lastIndexOf(".");
            String strNew;
            try {
                strNew = filePath.substring(pos);
            } catch (Exception e) {
                // no extension: test the whole path instead
                strNew = filePath;
            }
            // The match is case-sensitive, so "SONG.MP3" is left out.
            if (isAudioExtension(strNew)) {
                return new FileItem(fileName, filePath, fileDate, isFile, isDirectory, false, fileSize, convertDate, isSdFile);
            } else {
                return null;
            }

        } else {

            // Folders are kept whatever they contain, so an empty folder still shows a row that
            // can be opened.
            return new FileItem(fileName, filePath, fileDate, isFile, isDirectory, false, fileSize, convertDate, isSdFile);
        }


    }


    /**
     * Only an exact, case-sensitive ".mp3" or ".wav" passes.
     */
    private boolean isAudioExtension(String pathFile) {
        switch (pathFile) {
            case ".mp3":
                return true;
            case ".wav":
                return true;

        }
        return false;
    }

    /**
     * The breadcrumb is rebuilt from the path string alone, so it comes out the same whether the
     * folder was reached by a folder tap, a crumb tap or Back.
     */
    private void readFile(final String path) {
        listItem.clear();
        listItem.addAll(listFileItems(path));
        // Folders and files are mixed together and ordered by name, ignoring case.
        Collections.sort(listItem, new Comparator<FileItem>() {
            @Override
            public int compare(final FileItem object1, final FileItem object2) {
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        });
        try {

            if (listItem.size() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);


            } else {
                tv_no_data.setVisibility(View.GONE);

            }

            mlist.setLayoutManager(new LinearLayoutManager(context));

            // A new adapter is installed on each refresh rather than updating the old one.
            mlist.setAdapter(new Directory_adapter(context, listItem));


            final String pathItemOld = path.replace("/storage/emulated/0", "root");

            File root = new File(path);

            // breadcrumb entries, with the storage root shown as "root"
            String crumbPath = root.getAbsolutePath().replace("/storage/emulated/0", "root");
            // Trace for "/storage/emulated/0/Music/Pop": crumbPath "root/Music/Pop" splits into
            // "root", "Music" and "Pop". existing grows through "/root", "/root/Music" and
            // "/root/Music/Pop", and replacing "root" yields "//storage/emulated/0/",
            // "//storage/emulated/0//Music" and "//storage/emulated/0//Music/Pop".
            String[] separatedNames = crumbPath.split("/");
            stringArrayList.clear();
            // At the root, getAbsolutePath drops the trailing slash, so "/storage/emulated/0/"
            // becomes exactly "root" and one crumb holding "/storage/emulated/0" is added.
            if (crumbPath.equalsIgnoreCase("root")) {
                Model_top_data model_top_data = new Model_top_data("root", root.getAbsolutePath());
                stringArrayList.add(model_top_data);
            } else {
                String existing = "";
                for (int i = 0; i < separatedNames.length; i++) {

                    // Empty pieces from a leading or doubled slash are skipped, so they add no
                    // crumb.
                    if (!separatedNames[i].equalsIgnoreCase("")) {
                        existing += "/" + separatedNames[i];
                        if (!existing.equalsIgnoreCase("root")) {

                            Model_top_data model_top_data = new Model_top_data(separatedNames[i], existing.replace("root", "/storage/emulated/0/"));
                            stringArrayList.add(model_top_data);

                            Log.e("name", "" + separatedNames[i]);


                            Log.e("path", "" + existing.replace("root", "/storage/emulated/0/"));

                        }

                    }


                }


            }


            Log.d("===>>>>>", "" + stringArrayList);

            ll_listview_top.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            ll_listview_top.setAdapter(new Top_adapter(context, stringArrayList));


        } catch (Exception e) {

        }

    }


    /**
     * Breadcrumb bar: a tap reloads the folder stored in that crumb. java.io.File collapses the
     * doubled slashes in those paths when the folder is listed.
     */
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {
        public Context mcontext;
        public ArrayList<Model_top_data> arrayList;

        public Top_adapter(Context mcontext, ArrayList<Model_top_data> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.top_adapter, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            holder.tv_top.setText(arrayList.get(position).getName());

            holder.tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time; every refresh installs a new adapter, so
                    // it always indexes the list that adapter was bound with.
                    pathItem = arrayList.get(position).getPathFile();
                    readFile(pathItem);
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_top;

            public MyViewHolder(View view) {
                super(view);

                tv_top = view.findViewById(R.id.tv_top);


            }
        }
    }

    /**
     * Folder listing: tapping a folder opens it in place, and tapping a file reports it through
     * onClickAudio2.
     */
    public class Directory_adapter extends RecyclerView.Adapter<Directory_adapter.MyViewHolder> {
        public Context mcontext;
        public ArrayList<FileItem> arrayList;
        public int pos_old;
        public boolean flage_set = false;

        public Directory_adapter(Context mcontext, ArrayList<FileItem> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dir_listview_content, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final FileItem fileItem = arrayList.get(position);

            holder.txt_name_folderr.setText(fileItem.getName());
            holder.txt_folderpath.setText(fileItem.getPathFile());

            // Folders get a fixed icon; files have Glide load from the file path, with a
            // play-circle placeholder.
            if (fileItem.isDirectory()) {
                try {
                    Glide.with(mcontext).load(R.drawable.folder).into(holder.img_folderr);
                } catch (Exception e) {

                }
            } else if (fileItem.isFile()) {
                try {
                    Glide.with(mcontext).load(fileItem.getPathFile())
                            .apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.ic_sb_play_circle)))
                            .into(holder.img_folderr);


                } catch (Exception e) {

                }
            }

            holder.rl_main_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fileItem.isDirectory()) {
                        Model_top_data model_top_data1 = new Model_top_data(fileItem.getName(), fileItem.getPathFile());
                        stringArrayList.add(model_top_data1);
                        pathItem = fileItem.getPathFile();
                        readFile(pathItem);
                    } else if (fileItem.isFile()) {
                        // Reports the file path and its index in the name-sorted list.
                        onClickAudio2.onclick2(fileItem.getPathFile(), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name_folderr, txt_folderpath, txt_count;
            public ImageView img_folderr;
            public LinearLayout rl_main_folder;


            public MyViewHolder(View view) {
                super(view);


                txt_name_folderr = view.findViewById(R.id.txt_name_folderr);
                txt_folderpath = view.findViewById(R.id.txt_folderpath);
                txt_count = view.findViewById(R.id.txt_count);
                img_folderr = view.findViewById(R.id.img_folderr);

                rl_main_folder = view.findViewById(R.id.rl_main_folder);


            }
        }
    }


    /**
     * Back steps up one folder by cutting the path at its last "/". At the storage root, given
     * with one or two leading slashes or, after going up, with no trailing one, it finishes the activity with RESULT_OK and "result"
     * set to false. It does the same when pathItem is null or the cut throws.
     */
    public void method_breckpressed_audio() {


        if (pathItem != null) {
            int pos = pathItem.lastIndexOf("/");
            String strNew = "";
            try {
                // Trace: "/storage/emulated/0/Music" is cut to "/storage/emulated/0", which the
                // next press treats as root. A crumb path such as "//storage/emulated/0//Music" is
                // cut to "//storage/emulated/0/", which is also a root form.
                strNew = pathItem.substring(0, pos);

                // The root test runs on pathItem before the cut, so the cut value is only used
                // when stepping up.
                if (pathItem.equalsIgnoreCase("/storage/emulated/0/") || pathItem.equalsIgnoreCase("//storage/emulated/0/") || pathItem.equalsIgnoreCase("/storage/emulated/0")) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("result", false);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } else {
                    listItem.clear();
                    readFile(strNew);
                    pathItem = strNew;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result", false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            }
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("result", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }


}
