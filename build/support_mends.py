#!/usr/bin/env python3
"""Lets the old support library (android.support.*, android.arch.*) link into one resource table
with androidx, beside it for the earlier version's classes.

unpacked AAR_FOLDER: run on the unpacked AARs before aapt2 compile.
  - appcompat-v7's attr/buttonGravity gains androidx's center_vertical flag (one attr, one format);
  - a file resource that both libraries ship under one name but with other contents (layouts that
    name each side's own classes) is renamed sup_NAME in the support AARs, and their references
    follow it. The renamed ones are listed in AAR_FOLDER/renamed.txt.
linked AAR_FOLDER R_FOLDER: run on aapt2's R classes: the support packages' field NAME takes the
  id of sup_NAME, so their code finds its own copy.
"""
import os
import re
import sys

SUPPORT_GROUPS = ("com.android.support.", "android.arch.")


def is_support(folder_name):
    return folder_name.startswith(SUPPORT_GROUPS)


def res_files(aar):
    res = os.path.join(aar, "res")
    for root, _, files in os.walk(res):
        for name in files:
            yield os.path.relpath(os.path.join(root, name), res)


def read(path):
    with open(path, "rb") as f:
        return f.read()


def unpacked(folder):
    aars = sorted(os.listdir(folder))
    support = [a for a in aars if is_support(a) and os.path.isdir(os.path.join(folder, a, "res"))]
    others = [a for a in aars if not is_support(a) and os.path.isdir(os.path.join(folder, a, "res"))]
    for aar in support:
        values = os.path.join(folder, aar, "res", "values", "values.xml")
        if aar.startswith("com.android.support.appcompat-v7") and os.path.exists(values):
            text = read(values).decode("utf-8")
            text = text.replace('<attr name="buttonGravity">',
                                '<attr name="buttonGravity">\n            <flag name="center_vertical" value="0x10"/>', 1)
            with open(values, "w", encoding="utf-8") as f:
                f.write(text)
    theirs = {}
    for aar in others:
        for rel in res_files(os.path.join(folder, aar)):
            if not os.path.dirname(rel).startswith("values"):
                theirs[rel] = read(os.path.join(folder, aar, "res", rel))
    renamed = set()
    for aar in support:
        for rel in res_files(os.path.join(folder, aar)):
            if rel in theirs and theirs[rel] != read(os.path.join(folder, aar, "res", rel)):
                kind = os.path.dirname(rel).split("-")[0]
                renamed.add((kind, os.path.basename(rel).split(".")[0]))
    for aar in support:
        for rel in list(res_files(os.path.join(folder, aar))):
            path = os.path.join(folder, aar, "res", rel)
            if rel.endswith(".xml"):
                text = read(path).decode("utf-8")
                for kind, name in renamed:
                    text = re.sub(r"@(\+?)%s/%s\b" % (kind, name), r"@\1%s/sup_%s" % (kind, name), text)
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)
            kind = os.path.dirname(rel).split("-")[0]
            base = os.path.basename(rel)
            if (kind, base.split(".")[0]) in renamed:
                os.rename(path, os.path.join(os.path.dirname(path), "sup_" + base))
    with open(os.path.join(folder, "renamed.txt"), "w") as f:
        f.write("".join(f"{kind} {name}\n" for kind, name in sorted(renamed)))


def linked(folder, r_folder):
    renamed = [line.split() for line in open(os.path.join(folder, "renamed.txt")) if line.strip()]
    for root, _, files in os.walk(r_folder):
        package = os.path.relpath(root, r_folder).replace(os.sep, ".")
        if "R.java" not in files or not package.startswith(("android.support.", "android.arch.")):
            continue
        path = os.path.join(root, "R.java")
        text = read(path).decode("utf-8")
        for kind, name in renamed:
            section = re.search(r"public static final class %s \{(.*?)\n    \}" % kind, text, re.S)
            value = re.search(r"int sup_%s=(0x[0-9a-f]+);" % name, section.group(1))
            text = re.sub(r"(int %s=)0x[0-9a-f]+;" % name, r"\g<1>%s;" % value.group(1), text)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


if __name__ == "__main__":
    if sys.argv[1] == "unpacked":
        unpacked(sys.argv[2])
    else:
        linked(sys.argv[2], sys.argv[3])
