/*
 * Holds one shared pair of lists, operation tags and operation configs, and finds the config for a
 * page. findConfigIndex pairs each tag with the configs whose position equals the tag's K, then
 * picks one by page name. For MainActivity the pick depends on the user's auth status. The getters
 * return the stored lists themselves and the setters replace them, so the lists must not be null.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.OperateConfigModel;
import com.torrerel.zcqapp.users.model.OperateTagModel;

import java.util.ArrayList;

public class OperateDataManager {
    private static OperateDataManager instance;
    private ArrayList<OperateTagModel> tagList = new ArrayList<>();
    private ArrayList<OperateConfigModel> configList = new ArrayList<>();

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static OperateDataManager getInstance(){
        if (null==instance){
            instance = new OperateDataManager();
        }
        return instance;
    }

    public ArrayList<OperateTagModel> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<OperateTagModel> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<OperateConfigModel> getConfigList() {
        return configList;
    }

    public void setConfigList(ArrayList<OperateConfigModel> configList) {
        this.configList = configList;
    }

    /**
     * Returns -1 when either list is empty or nothing matches. For MainActivity, status 1 takes a
     * tag-matched config positioned HomeOfB and status 0 one positioned HomeOfC. Other pages match
     * when the tag's V equals the page. Example: tags [{K=HomeOfB}], configs [X, HomeOfB], page
     * MainActivity, status 1: tag 0 meets config 1, so the result is 1.
     */
    public int findConfigIndex(String page){
        //get data by page:
        int dataIndex = -1;
        if (getConfigList().size()==0){
            //operate data is empty
            return dataIndex;
        }
        if (getTagList().size()==0){
            return dataIndex;
        }
        int tagIndex = 0;
        while (tagIndex<getTagList().size()){
            int configIndex = 0;
            while (configIndex<getConfigList().size()){
                if (getTagList().get(tagIndex).getK().equals(getConfigList().get(configIndex).getPosition())){
                    if ("MainActivity".equals(page)){
                        if (UserManager.getInstance().getAuthTypeStatus()==1 && "HomeOfB".equals(getConfigList().get(configIndex).getPosition())){
                            return configIndex;
                        }else if (UserManager.getInstance().getAuthTypeStatus()==0 && "HomeOfC".equals(getConfigList().get(configIndex).getPosition())){
                            return configIndex;
                        }
                    }else{
                        if (getTagList().get(tagIndex).getV().equals(page)){
                            return configIndex;
                        }
                    }

                }
                configIndex++;
            }
            tagIndex++;
        }
        return dataIndex;

    }

}
