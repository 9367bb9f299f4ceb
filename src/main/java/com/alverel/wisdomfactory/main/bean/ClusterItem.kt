package com.alverel.wisdomfactory.main.bean

/**
 * A point of a map marker cluster.
 */
interface ClusterItem
