package com.app.kalyanimotors.bean;

/**
 * A variant of a model: the same name and id pair as AvailablePriceVariant.
 */
public class VariantsList extends AvailablePriceVariant {
}
