package com.tordera.brandapp.data.models;

/**
 * A product's video, as ShareOperationOption hands it on.
 */
public class ProductVideo {
}
