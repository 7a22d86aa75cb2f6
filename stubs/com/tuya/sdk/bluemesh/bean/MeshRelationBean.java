package com.tuya.sdk.bluemesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): one relation of a mesh's relation list; no member is read in the tree. */
public class MeshRelationBean {
}
