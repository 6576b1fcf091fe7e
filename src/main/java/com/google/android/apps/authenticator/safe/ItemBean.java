/*
 * Pairs a string image reference with a text entry for one list item.
 */
package com.google.android.apps.authenticator.safe;

public class ItemBean
  {
    public String ItemImageResid;
    
    public String ItemContent;

    public ItemBean(String imageResid, String Content)
    {
        ItemImageResid = imageResid;
        
        ItemContent = Content;
      
    }

    /**
     * Despite the "ImageId" names, these accessors read and write ItemImageResid, which is stored
     * as a String.
     */
    public void setItemImageId(String image) {
      
    	ItemImageResid = image;
    }

    public String getItemImageId() {
        return ItemImageResid;
    }
  }
