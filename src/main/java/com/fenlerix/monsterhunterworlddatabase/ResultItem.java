package com.fenlerix.monsterhunterworlddatabase;

/**
 * An image and two texts, as a CatalogItem; the row model of ResultItemAdapter.
 */
class ResultItem extends CatalogItem {

    ResultItem(int imageId, String text01, String text02) {
        super(imageId, text01, text02);
    }
}
